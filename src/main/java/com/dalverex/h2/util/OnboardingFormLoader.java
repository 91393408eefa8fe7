/*
 * Builds an onboarding questionnaire from the bundled asset on-boarding-routing.json and decides
 * which question follows a reply. loadForm reads the asset with readAssetText and parses each
 * entry of "questions" through parseQuestion into Question objects keyed by question_id. It parses
 * each entry of "articles" into Article objects keyed by article_id, with both maps kept in file
 * order. getNextRoutingId then reads a question's answers and the rules parsed for it, and returns
 * a target id, the question's own id, or -1. resolveLabel turns option values into the display
 * names that parseQuestion stores.
 */
package com.dalverex.h2.util;

import android.content.Context;
import android.content.res.Resources;

import com.dalverex.h2.H2Application;
import com.dalverex.h2.model.interactiveform.Answer;
import com.dalverex.h2.model.interactiveform.Article;
import com.dalverex.h2.model.interactiveform.FormObj;
import com.dalverex.h2.model.interactiveform.Option;
import com.dalverex.h2.model.interactiveform.Question;
import com.dalverex.h2.model.interactiveform.Rule;
import com.evvezo.cn.android.h2syncapp.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OnboardingFormLoader {
	
	private static OnboardingFormLoader instance;
	
	/**
	 * Used only to open assets in loadForm.
	 */
	private Context context;
	
	private OnboardingFormLoader(Context context) {
		
		this.context = context;
		
	}

	/**
	 * Lazily creates one shared instance. Only the context from the first call is kept, and
	 * contexts passed later are ignored.
	 */
	public static OnboardingFormLoader getInstance(Context context) {
		
		if(instance == null) instance = new OnboardingFormLoader(context);
		
		return instance;
		
	}
	
	/**
	 * Turn a special key such as '1' or a string resource name into the localized string
	 */
	public static String resolveLabel(String key) {
		
		// key must be non-null because it is compared with equals. Unmatched keys fall back to the
		// please_enter string.
		String label = "";
		
		if(key.equals("1")) label = H2Application.getInstance().getString(R.string.onboarding_type_1);
		else if(key.equals("2")) label = H2Application.getInstance().getString(R.string.onboarding_type_2);
		else if(key.equals("no_diabetes")) label = H2Application.getInstance().getString(R.string.diabetes_type_NA);
		else { 
			
			try {
				
				// Any key other than the three special ones is treated as a string resource name.
				// getIdentifier gives 0 for unknown names, and getString(0) then throws
				// NotFoundException, which is caught below.
				int resId = H2Application.getInstance().getResources().getIdentifier(key, "string", H2Application.getInstance()
						.getApplicationContext().getPackageName());
				
				label = H2Application.getInstance().getString(resId);
				
			} catch (Resources.NotFoundException e) {
				
				label = H2Application.getInstance().getString(R.string.please_enter);
				
			}
			
		}
		
		return label;
		
	}
	
	/**
	 * Loads Form from JSON
	 */
	
	public FormObj loadForm() {
		
		FormObj form = new FormObj();
		
		try {
			
			// A JSONException anywhere aborts the parse, for example a missing array or a missing
			// default_routing_id. The form is then returned without questions and articles,
			// because both are set only after both loops finish.
			JSONObject object = new JSONObject(readAssetText(context, "on-boarding-routing.json"));
			
			// Load questions
			
			HashMap<Integer, Question> questions = new LinkedHashMap<Integer, Question>();
			
			// The LinkedHashMap keeps questions in file order. A repeated question_id replaces the
			// earlier question but keeps that question's original position.
			JSONArray questionsArray = object.getJSONArray("questions");
			
			for(int i =0; i < questionsArray.length(); i ++) {
				
				JSONObject questionObject = questionsArray.getJSONObject(i);
				String title = questionObject.optString("title");
				int id = questionObject.optInt("question_id");
				
				// get throws when the key is absent. JSON null becomes -1; any other value must be
				// an integer for the cast.
				Object defaultRoutingIdObj = questionObject.get("default_routing_id");
				int defaultRoutingId  = -1;
				if(!defaultRoutingIdObj.equals(JSONObject.NULL)){
					defaultRoutingId = (Integer)defaultRoutingIdObj;
				}
			
				String type = questionObject.optString("type");
				String attrName = questionObject.optString("attribute");
				
				// parseQuestion fills only the options and rules. The common fields are set here
				// afterwards, so they are present even if that parse failed.
				Question question = parseQuestion(questionObject,type);
				
				question.setTitle(title);
				question.setQuestionId(id);
				question.setDefaultRoutingId(defaultRoutingId);
				question.setType(type);
				question.setAttribute(attrName);
				
				questions.put(id, question);
				
			}
			
			// Articles
			
			HashMap<Integer, Article> articles = new LinkedHashMap<Integer, Article>(); 

			
			// Articles follow the same pattern. Rules of article questions refer to them by
			// article_id.
			JSONArray articlesArray = object.getJSONArray("articles");
			
			for(int i = 0; i < articlesArray.length(); i ++) {
				
				JSONObject articleObject = articlesArray.getJSONObject(i);
				
				Article article = new Article();
				
				int articleId = articleObject.optInt("article_id");
				String content = articleObject.optString("content");
				
				article.setArticleId(articleId);
				
				article.setContent(content);
				
				article.setName(articleObject.optString("name"));
				
				articles.put(articleId, article);
				
			}
			
			form.setArticles(articles);
			
			form.setQuestions(questions);
			
		} catch (JSONException e) {
			
			e.printStackTrace();
			
		}
		
		return form;
		
	}
	
	/**
	 * Assist method for parsing Question 
	 */
	
	public Question parseQuestion(JSONObject object, String type) {
		
		// Reads options and rules from the "summary" object according to type, and an unknown type
		// gives a bare question. On any exception the error is printed and the question is
		// returned without that branch's options and rules, since the lists are attached only
		// after their loops complete.
		Question question = new Question();
		
		try {
		
			if(type.equals("multiple_choice")) {
			
				List<Option> options = new ArrayList<Option>();
				
				List<Rule> rules = new ArrayList<Rule>();
				
				// Each rule entry yields an option and a rule at the same index i, so rule i is
				// the route for option i. getNextRoutingId relies on this pairing when it looks up
				// the rule by the answer's index.
				JSONArray rulesArray = object.getJSONObject("summary").getJSONArray("rules");
				
				for(int i = 0; i < rulesArray.length(); i ++) {
					
					JSONObject ruleObject = rulesArray.getJSONObject(i);
					
					int routingId = ruleObject.getInt("routing_id");
					String optionValue = ruleObject.getString("option");
					
					Option opt = new Option();
					opt.setIndex(i);
					opt.setValue(optionValue);
					opt.setDisplayName(resolveLabel(optionValue));
					
					Rule rule = new Rule();
					rule.setRoutingId(routingId);
					rule.setOption(optionValue);
					
					options.add(opt);
					rules.add(rule);
					
				}
				
				question.setOptions(options);
				
				question.setRules(rules);
				
			} 
			else if(type.equals("check_box")) {
			
				List<Option> options = new ArrayList<Option>();
				
				List<Rule> rules = new ArrayList<Rule>();
				
				// Check-box options are plain strings identified by their position. The rules
				// below refer to them by these indices.
				JSONArray optionsArray = object.getJSONObject("summary").getJSONArray("options");

				for(int i = 0; i < optionsArray.length(); i ++) {
					
					String optionValue = optionsArray.getString(i);
					
					Option opt = new Option();
					opt.setIndex(i);
					opt.setValue(optionValue);
					opt.setDisplayName(resolveLabel(optionValue));
					
					options.add(opt);
					
				}
				
				JSONArray rulesArray = object.getJSONObject("summary").getJSONArray("rules");

				for(int i = 0; i < rulesArray.length(); i ++) {
					
					JSONObject ruleObject = rulesArray.getJSONObject(i);
					
					int routingId = ruleObject.getInt("routing_id");
					
					String ruleType = ruleObject.getString("type");
					
					// Here "options" lists option indices, not values, and the rule type is one of
					// those that getNextRoutingId evaluates: any_of, at_least or precisely.
					JSONArray optionsIndexArray = ruleObject.getJSONArray("options");
					
					List<Integer> selectedIndices = new ArrayList<Integer>();
					
					for(int j = 0; j < optionsIndexArray.length(); j ++) {
						
						selectedIndices.add(optionsIndexArray.getInt(j));
						
					}
					
					Rule rule = new Rule();
					rule.setRoutingId(routingId);
					rule.setType(ruleType);
					rule.setOptions(selectedIndices);
					
					rules.add(rule);
					
				}
				
				question.setOptions(options);
				
				question.setRules(rules);
				
			}
			else if(type.equals("text") ){
				
				List<Rule> rules = new ArrayList<Rule>();
				
				JSONObject summaryObject = object.getJSONObject("summary");
				
				// Text, article and settings questions read a single "rule" object instead of an
				// array, so their rules list has one entry.
				JSONObject ruleObject = summaryObject.getJSONObject("rule");
				
				int routingId = ruleObject.getInt("routing_id");
				
				Rule rule = new Rule();
				rule.setRoutingId(routingId);
				rules.add(rule);
				question.setRules(rules);
				
			}
			else if(type.equals("article") ){
				
				List<Rule> rules = new ArrayList<Rule>();
				
				JSONObject summaryObject = object.getJSONObject("summary");
				
				JSONObject ruleObject = summaryObject.getJSONObject("rule");
				
				int routingId = ruleObject.getInt("routing_id");
				
				// The article rule also carries article_id, which matches a key of the form's
				// articles map.
				int articleId = ruleObject.getInt("article_id");
				
				Rule rule = new Rule();
				rule.setRoutingId(routingId);
				rule.setArticleId(articleId);
				
				rules.add(rule);
				question.setRules(rules);
			}
			else if(type.equals("settings") ){
				
				List<Rule> rules = new ArrayList<Rule>();
				
				JSONObject summaryObject = object.getJSONObject("summary");
				
				JSONObject ruleObject = summaryObject.getJSONObject("rule");
				
				int routingId = ruleObject.getInt("routing_id");
				
				Rule rule = new Rule();
				rule.setRoutingId(routingId);
				
				rules.add(rule);
			}
		
		} catch(Exception e ) {
			
			e.printStackTrace();
			
		}
		
		return question;
		
	}
	
	/**
	 * Returns the next routing id based on user reply and question rules
	 */
	public int getNextRoutingId(Question question) {
		
		// -1 means there is no route. Answered questions take the route their rules give. An
		// unanswered question that cannot be skipped returns its own id only when its rules all
		// route back to it, and -1 otherwise. Skippable unanswered questions, and types without a
		// branch, return the default routing id.
		int nextRoutingId = -1; 
		
		int defaultId = question.getDefaultRoutingId();
		
		if(question.getType().equals("multiple_choice")) {
			
			if(question.getAnswers() != null && question.getAnswers().size() != 0) {
				
				Answer answer = question.getAnswers().get(0);
				
				int selectedIndex = answer.getIndex();
				
				// The first answer's index selects the rule at the same index, following the
				// option and rule pairing made in parseQuestion.
				nextRoutingId = question.getRules().get(selectedIndex).getRoutingId();
				
				return nextRoutingId;
				
			}else if(question.canSkip()==false) {
				// Example for question 5: rules routing to 5 and 5 give 5, and rules routing to 5
				// and 7 give -1. With no rules the question also routes to itself.
				boolean jumpToSelf = true;
				for(Rule rule:question.getRules()){
					jumpToSelf &= rule.getRoutingId()==question.getQuestionId();
				}
				return jumpToSelf?question.getQuestionId():-1;
			}
				
		} 
		else if(question.getType().equals("check_box")) {
			
			List<Answer> answers = question.getAnswers();
			
			if(answers != null && answers.size() != 0) {
			
				// Falls back to the default route when no rule matches
				nextRoutingId = defaultId;
				
				// Rules are tested in list order and the first satisfied one wins. If none
				// matches, the default id set above is returned.
				for(Rule rule: question.getRules()) {
					
					boolean satisfied = true;
					
					String ruleType = rule.getType();
					
					List<Integer> selectedOptions = rule.getOptions();
					
					// Satisfied when at least one answer's index appears in the rule's options.
					// The break leaves only the inner loop, but satisfied stays true.
					if(ruleType.equals("any_of")) {
						
						satisfied = false;
						
						for(Answer answer: answers) {
							
							for(int i : selectedOptions) {
								
								if(i == answer.getIndex()) {
									
									satisfied = true;
									
									break;
									
								}
								
							}
							
						}
						
					}
					else if(ruleType.equals("at_least")) {
						
						// Every index listed in the rule must be among the answers, and extra
						// answers are allowed. An empty index list leaves satisfied true.
						for(int index: selectedOptions) {
							
							boolean found = false;
							
							for(Answer answer: answers) {
								
								if(index == answer.getIndex()) {
									
									found = true;
									
									break;
									
								}
								
							}
							
							satisfied &= found;
							
						}
						
					}
					else if(ruleType.equals("precisely")) {
						
						// Requires the same count and every listed index answered. For example,
						// answers {0,2} match [0,2], while answers {0,1,2} do not because the
						// sizes differ.
						if(answers.size() == rule.getOptions().size()) {
							
							for(int index: selectedOptions) {
								
								boolean found = false;
								
								for(Answer answer: answers) {
									
									if(index == answer.getIndex()) {
										
										found = true;
										
										break;
										
									}
									
								}
								
								satisfied &= found;
								
							}
							
						}
						else satisfied = false;
						
					}
					
					// A rule of any type other than the three above keeps satisfied at its initial
					// true and so matches.
					if(satisfied) {
						
						nextRoutingId = rule.getRoutingId();
						
						break;
						
					}
					
				}
				
				return nextRoutingId;
				
			}else if(question.canSkip() == false) {
				boolean jumpToSelf = true;
				
				for(Rule rule:question.getRules()){
					jumpToSelf &= rule.getRoutingId()==question.getQuestionId();
					
				}
				return jumpToSelf?question.getQuestionId():-1;
				
				
			}
			
		}else if(question.getType().equals("text")) {
			
			List<Answer> answers = question.getAnswers();
			
			// A blank text answer counts as no answer
			if(answers != null && answers.size() != 0 && !answers.get(0).getValue().trim().isEmpty()) {
				
				// Only the first rule is consulted, whatever the text says.
				nextRoutingId = question.getRules().get(0).getRoutingId();
				
				return nextRoutingId;
				
			}else if(question.canSkip() == false) {
				boolean jumpToSelf = false;
				// Starting from false and or-ing once means the question stays put only if its
				// single rule routes back to it.
				jumpToSelf |= question.getQuestionId() ==question.getRules().get(0).getRoutingId();
				return jumpToSelf?question.getQuestionId():-1;
				
			}
			
		} else if(question.getType().equals("article")) {
			
			// Article questions always follow their first rule, regardless of answers or canSkip.
			nextRoutingId = question.getRules().get(0).getRoutingId();
			
			return nextRoutingId;
			
		}
		
		// Reached for skippable unanswered questions, for settings questions and for unrecognised
		// types.
		return defaultId;
		
	}
	
	/**
	 * Read question asset file
	 */
	
	private String readAssetText(Context context, String fileName) {

		String text = null;

		try {

			InputStream is;

			is = context.getAssets().open(fileName);

			// The buffer is sized from available() and filled by one read call, then decoded as
			// UTF-8. Any IOException makes the method return null.
			int size = is.available();

			// Read the entire asset into a local byte buffer.
			byte[] buffer = new byte[size];

			is.read(buffer);
			is.close();

			// Convert the buffer into a string.
			text = new String(buffer, "UTF-8");
		}

		catch (IOException e) {
			e.printStackTrace();
			return null;
		}

		return text;
	}
	
}
