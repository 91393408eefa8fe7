/*
 * Serializable holder for a paid clinic, filled through setters. It carries what is needed to pick
 * a plan and ask for a member ID: the plans as ServicePlan objects, plus the clinic's name,
 * message and ID rule and label.
 */
package com.dalverex.h2.model.payment;

import java.io.Serializable;
import java.util.List;

/**
 * A clinic that asks for payment to join: its plans, and the rule and label of the personal ID a
 * member enters.
 */
public class PaymentClinic implements Serializable {
    private String name;
    private String message;
    /**
     * Stored as a plain string; nothing here parses or applies it.
     */
    private String identifyRule;
    private String identifyLabel;
    /**
     * Null until set; each plan carries its own selection flag.
     */
    private List<ServicePlan> planList;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getIdentifyRule() {
        return identifyRule;
    }

    public void setIdentifyRule(String identifyRule) {
        this.identifyRule = identifyRule;
    }

    public String getIdentifyLabel() {
        return identifyLabel;
    }

    public void setIdentifyLabel(String identifyLabel) {
        this.identifyLabel = identifyLabel;
    }

    public List<ServicePlan> getPlanList() {
        return planList;
    }

    public void setPlanList(List<ServicePlan> planList) {
        this.planList = planList;
    }
}
