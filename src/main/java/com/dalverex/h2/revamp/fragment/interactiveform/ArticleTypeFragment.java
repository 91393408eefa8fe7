/*
 * Shows one article-type step of an interactive form: the article HTML chosen by the question's
 * first rule is rendered in a WebView, and an end button either moves on or finishes the form.
 * onFormLoaded resolves the current question from the arguments, renders its article, adds this
 * question to the route list passed in, and sets the end button's label and click handler.
 * goToNextQuestion asks InteractiveFormManager for the next id. It then either hands a new
 * fragment the form id, that id and the route list, or posts the answers JSON and closes the
 * activity. goBack takes this question off the route list before leaving.
 */
package com.dalverex.h2.revamp.fragment.interactiveform;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalverex.h2.Analytics;
import com.dalverex.h2.H2Application;
import com.dalverex.h2.customview.CustomActionBar;
import com.dalverex.h2.customview.SyncProgressDialog;
import com.dalverex.h2.customview.TitleStyle;
import com.dalverex.h2.model.interactiveform.Article;
import com.dalverex.h2.model.interactiveform.Question;
import com.dalverex.h2.request.JsonPostTask;
import com.dalverex.h2.revamp.activities.InteractiveFormActivity;
import com.dalverex.h2.revamp.fragment.CommonFragment;
import com.dalverex.h2.util.InteractiveFormManager;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.h2.FormCache;
import com.h2.fragment.InteractiveFromFragment;
import com.h2.util.LogUtils;
import com.h2.view.listener.ThrottledClickListener;
import com.evvezo.cn.android.h2syncapp.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ArticleTypeFragment extends InteractiveFromFragment {

    private final static String tag = ArticleTypeFragment.class.getSimpleName();

    private CustomActionBar customActionBar;

    @BindView(R.id.content_webview)
    WebView contentWebview;

    /**
     * Question this step displays, set in onFormLoaded from next_question_id; it stays null when
     * that argument is absent, and initEndButtonState reports that case.
     */
    Question currentQuestion;

    @BindView(R.id.img_end_question)
    ImageView endQuestionBT;

    @BindView(R.id.text_end_question)
    TextView endQuestionText;

    /**
     * Type string copied from currentQuestion in onFormLoaded; stays empty when no question was
     * loaded.
     */
    private String questionType = "";

    /**
     * Ids of the questions visited so far, in order. onFormLoaded replaces it with the list from
     * question_route_list, and it is passed on to the next fragment and into the answers JSON.
     */
    private ArrayList<Integer> routeList = new ArrayList<>();

    AlertDialog dialog;

    /**
     * Created in onActivityCreated only while the activity exists and is not finishing, so
     * otherwise it stays null.
     */
    SyncProgressDialog progressDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_article_type, container, false);
        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void refreshActionBar() {
        this.getActivity().getActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        customActionBar = new CustomActionBar(this.getActivity());
        customActionBar.setMode(TitleStyle.TITLE);
        if (form != null) {
            customActionBar.setCenterTitle(form.getTitle());
        }
        customActionBar.showBackButton(true);
        customActionBar.setFakeSpace();
        customActionBar.hideLogo();
        // This label is overwritten below by the choice between close and cancel.
        customActionBar.setRightText(getString(R.string.cancel));

        // The back button is hidden on the first question; on later ones it is shown with a
        // listener built around this fragment.
        if (firstQuestion) {
            customActionBar.showBackButton(false);
        } else {
            customActionBar.showBackButton(true);
            customActionBar.setBackButtonClickListener(new ArticleTypeRefreshClickListener(this));
        }

        // Forms made only of article questions show Close on the right, all others Cancel.
        customActionBar.setRightText(this.getActivity().getString(
                InteractiveFormManager.getInstance(H2Application.getInstance().getApplicationContext())
                        .hasOnlyArticleQuestions(form) ? R.string.close : R.string.cancel));

        customActionBar.setRightTextVisible(true, new ArticleTypeCancelClickListener(this));
        this.getActivity().getActionBar().setCustomView(customActionBar);
    }

    /**
     * Field initializers run at construction, so this listener and webViewClient exist before
     * onFormLoaded or displayHtmlOnWebview use them.
     */
    private ThrottledClickListener endQuestionClickListener = new ArticleTypeSubmitHandler(this);

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if(getActivity() != null && !getActivity().isFinishing()) {
            LogUtils.logRemote(android.util.Log.INFO, tag, " is launch from " + getActivity().getClass().getSimpleName());
            progressDialog = new SyncProgressDialog(getActivity());
        }
    }

    @Override
    public boolean goBack() {
        if (currentQuestion != null) {
            // Boxing the id makes the call use List.remove(Object), which drops the value rather
            // than a position; e.g. id 0 in [2, 0] leaves [2], where remove(int 0) would leave
            // [0].
            Integer id = new Integer(currentQuestion.getQuestionId());
            if (routeList.contains(id)) {
                routeList.remove(id);
            }
        }
        return super.goBack();
    }

    @Override
    protected void onFormLoaded(Bundle arguments) {
        // Without next_question_id nothing is rendered and currentQuestion stays null.
        if (arguments.containsKey("next_question_id")) {
            int questionId = arguments.getInt("next_question_id");
            currentQuestion = form.getQuestions().get(questionId);

            questionType = currentQuestion.getType();
            // The article id comes from the first routing rule, so the question needs at least one
            // rule; an unknown article id leaves the WebView empty.
            int articleId = currentQuestion.getRules().get(0).getArticleId();
            Article article = form.getArticles().get(articleId);
            if (article != null) {
                displayArticle(article);
            }
        }

        // The incoming list replaces the empty default, and the current id is appended only when
        // it is not already present, so it is never listed twice.
        if (arguments.containsKey("question_route_list")) {
            routeList = (ArrayList<Integer>) arguments.get("question_route_list");
            if (currentQuestion != null && !routeList.contains(currentQuestion.getQuestionId())) {
                routeList.add(currentQuestion.getQuestionId());
            }
        }

        // The label depends on currentQuestion's skip and routing flags, so it is set only after
        // the question is resolved.
        initEndButtonState();

        endQuestionBT.setOnClickListener(endQuestionClickListener);
    }

    private void displayArticle(Article article) {
        displayHtmlOnWebview(article.getContent());
    }

    private void displayHtmlOnWebview(String html) {
        LogUtils.logRemote(android.util.Log.INFO, tag, " displayHTMLOnWebview");
        WebSettings webSettings = contentWebview.getSettings();
        // Scripts in the article HTML may run, and pinch zoom works while the on-screen zoom
        // buttons stay hidden.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        contentWebview.setBackgroundColor(getResources().getColor(R.color.base_background_color));
        contentWebview.setWebViewClient(webViewClient);
        // The cache, including disk files, is cleared before each load, and the HTML is loaded
        // from the string as UTF-8 with no base or history URL.
        contentWebview.clearCache(true);
        contentWebview.loadDataWithBaseURL(null, html,
                "text/html", "utf-8", null);
    }

    private WebViewClient webViewClient = new ArticleTypeWebViewClient(this);

    void goToNextQuestion(Question currentQuestion) {
        LogUtils.logRemote(android.util.Log.INFO, tag, " goToNextQuestion");
        InteractiveFormManager manager = InteractiveFormManager.getInstance(this.getActivity());
        // The form completes when routing returns this question's own id or -1; e.g. question 4
        // routed to 4 or -1 ends the form, while a result of 5 opens question 5.
        int nextQuestionIndex = manager.getNextQuestionId(currentQuestion);
        //next question is end or reach to last question
        if (currentQuestion.getQuestionId() == nextQuestionIndex || nextQuestionIndex == -1) {
            // The answers JSON covers the questions in routeList and is posted by a background job
            // while the activity closes with a slide-down exit.
            String formJsonResult = InteractiveFormManager.getInstance(getActivity()).toAnswersJson(form, routeList);
            H2Application.getInstance().getJobManager().addJobInBackground(new JsonPostTask(formJsonResult));
            this.getActivity().finish();
            this.getActivity().overridePendingTransition(0, R.anim.slide_down);
            FormCache.getInstance().removeCachedForm(this.formId);
            trackEvent("complete_form");

            Bundle fbBundle = new Bundle();
            fbBundle.putString("form_name", formName);
            FirebaseAnalytics.getInstance(H2Application.getInstance()).logEvent("completes_interactive_form", fbBundle);

        } else {
            Question nextQuestion = form.getQuestions().get(nextQuestionIndex);
            // The instance only supplies its class name; navigateTo gets that name plus a bundle
            // with the form id, the next question id and the route list.
            CommonFragment fragment = InteractiveFormActivity.createFragmentForType(nextQuestion.getType());
            Bundle bundle = new Bundle();
            bundle.putLong("id", this.formId);
            int nextIndex = nextQuestion.getQuestionId();
            bundle.putInt("next_question_id", nextIndex);
            bundle.putSerializable("question_route_list", routeList);
            navigateTo(fragment.getClass().getName(), bundle);
        }
    }

    private void initEndButtonState() {
        // A missing question is logged with the form's log string but does not stop the method;
        // the label then falls through to next page or next.
        if(currentQuestion == null) {
            LogUtils.logException(new Exception(tag + ") initEndButtonState) currentQuestion is null !!!) FormObj:" + form.logString()));
        }

        // A skippable question whose default route points back at itself shows Complete;
        // article-only forms show Next page; all others show Next.
        if (currentQuestion != null && currentQuestion.canSkip()
                && currentQuestion.getDefaultRoutingId() == currentQuestion.getQuestionId()) {
            endQuestionText.setText(getString(R.string.complete));
        } else if (InteractiveFormManager.getInstance(H2Application.getInstance().getApplicationContext()).hasOnlyArticleQuestions(form)){
            endQuestionText.setText(getString(R.string.next_page));
        } else {
            endQuestionText.setText(getString(R.string.next));
        }
    }

    final void trackEvent(String eventName) {
        // The form name goes into custom dimension 1 of an Interactive_Form event with the given
        // event name.
        Map<Integer, String> dimens = new HashMap<Integer, String>();
        // Custom dimension 1: interactive form
        dimens.put(1, this.formName);

        Analytics.logEventWithParamsLegacy(H2Application.getInstance().getApplicationContext(),
                "Interactive_Form", Analytics.userAction, Analytics.tap, eventName, null, dimens);
    }
}
