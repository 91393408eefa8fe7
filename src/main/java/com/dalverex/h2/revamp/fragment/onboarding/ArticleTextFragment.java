/*
 * Onboarding step that shows an article's text in place of a question. refreshContent() takes the
 * article id from the current question's first rule and looks the article up in the loaded form.
 * It sets the article's resolved content on the text view, then updates the end button. Tapping
 * that button continues the onboarding flow from this question through navigateAfterAnswer.
 */
package com.dalverex.h2.revamp.fragment.onboarding;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalverex.h2.model.interactiveform.Article;
import com.dalverex.h2.util.OnboardingFormLoader;
import com.evvezo.cn.android.h2syncapp.R;

public class ArticleTextFragment extends OnBoardingBaseFragment {
	
	@BindView(R.id.article_text) TextView articleTextView; 
	@BindView(R.id.img_end_question) ImageView endQuestionButton;
	@BindView(R.id.cover_img_end_question) ImageView coverEndQuestionButton;
	@BindView(R.id.text_end_question) TextView endQuestionTextView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_onboarding_article_text, container, false);
		ButterKnife.bind(this, v);
		return v;
	}

	@Override
	public void refreshActionBar() {
		super.refreshActionBar();
        customActionBar.setCenterTitle(getString(R.string.onboarding_personalization));
	}

	@Override
	public void refreshContent() {
		hideKeyboard(getView());
		
		// show article
		int articleId = question.getRules().get(0).getArticleId();
		// Assumes the question has at least one rule. If the lookup yields null, the text is left
		// unchanged, but the end button is still updated.
		Article article = formObj.getArticles().get(articleId);
		if (article != null) 
			this.showArticle(article);
		
		// update end button
		this.updateEndButton();
	}

	private void showArticle(Article article) {
		// The stored content is a label to resolve, not display text, so it goes through the
		// loader first.
		String content = OnboardingFormLoader.resolveLabel(article.getContent());
		articleTextView.setText(content);
	}
	
	@OnClick({R.id.img_end_question})
	public void OnClick(View view){
		switch (view.getId()){
			case R.id.img_end_question:
				// No answer is saved on this step, unlike the age step, so navigation goes
				// straight on.
				navigateAfterAnswer(question);
				break;
            default:
                break;
		}
	}
	
}
