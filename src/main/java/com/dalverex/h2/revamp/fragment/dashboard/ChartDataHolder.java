package com.dalverex.h2.revamp.fragment.dashboard;

import com.h2.model.db.Diary;

import java.util.ArrayList;
import java.util.List;

class ChartDataHolder {

    final BloodPressureFragment fragment;
    /**
     * The indexes have no range check; any int a setter receives is stored as is.
     */
    private int pieChartIndex;
    private int lineChartIndex;
    private int selectedIndex;

    /**
     * The lists are non-null after construction unless a setter is given null, and callers may add
     * to the returned lists directly.
     */
    private List<Diary> firstDiaries;
    private List<Diary> secondDiaries;
    private List<Diary> thirdDiaries;
    private List<Diary> fourthDiaries;

    /**
     * Both selections stay null until set, so readers must check for null before using a diary or
     * amount.
     */
    private ChartHighlight firstSelection;
    private ChartHighlight secondSelection;

    ChartDataHolder(BloodPressureFragment fragment) {
        this.fragment = fragment;

        pieChartIndex = 0;
        lineChartIndex = 0;
        selectedIndex = 0;

        firstDiaries = new ArrayList<Diary>();
        secondDiaries = new ArrayList<Diary>();
        thirdDiaries = new ArrayList<Diary>();
        fourthDiaries = new ArrayList<Diary>();
    }

    public int getPieChartIndex() {
        return pieChartIndex;
    }

    public void setPieChartIndex(int pieChartIndex) {
        this.pieChartIndex = pieChartIndex;
    }

    public int getLineChartIndex() {
        return lineChartIndex;
    }

    public void setLineChartIndex(int lineChartIndex) {
        this.lineChartIndex = lineChartIndex;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public List<Diary> getFirstDiaries() {
        return firstDiaries;
    }

    public void setFirstDiaries(List<Diary> firstDiaries) {
        this.firstDiaries = firstDiaries;
    }

    public List<Diary> getSecondDiaries() {
        return secondDiaries;
    }

    public void setSecondDiaries(List<Diary> secondDiaries) {
        this.secondDiaries = secondDiaries;
    }

    public List<Diary> getThirdDiaries() {
        return thirdDiaries;
    }

    public void setThirdDiaries(List<Diary> thirdDiaries) {
        this.thirdDiaries = thirdDiaries;
    }

    public ChartHighlight getFirstSelection() {
        return firstSelection;
    }

    public void setFirstSelection(ChartHighlight firstSelection) {
        this.firstSelection = firstSelection;
    }

    public ChartHighlight getSecondSelection() {
        return secondSelection;
    }

    public void setSecondSelection(ChartHighlight secondSelection) {
        this.secondSelection = secondSelection;
    }

    public List<Diary> getFourthDiaries() {
        return fourthDiaries;
    }

    public void setFourthDiaries(List<Diary> fourthDiaries) {
        this.fourthDiaries = fourthDiaries;
    }
}
