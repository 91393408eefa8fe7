/*
 * Loads, parses, routes and serializes server-defined interactive forms. loadForm starts a
 * payment-form fetch whose listeners call back into parseForm and showUpgradeFailure. parseForm
 * turns the response JSON into a FormObj holding questions and articles keyed by id, and hands the
 * per-type options and routing rules to parseQuestion. As the user answers, getNextQuestionId
 * chooses the next question id from a question's answers and rules, and toAnswersJson serializes
 * the answers of the visited question ids. One shared instance keeps the Context it was first
 * given, and that Context is used only to read the validation schema asset.
 */
package com.dalverex.h2.util;

import android.app.Activity;
import android.content.Context;

import com.dalverex.h2.H2Application;
import com.dalverex.h2.api.ApiResponseParser;
import com.dalverex.h2.api.PaymentApi;
import com.dalverex.h2.model.interactiveform.Answer;
import com.dalverex.h2.model.interactiveform.Article;
import com.dalverex.h2.model.interactiveform.FormObj;
import com.dalverex.h2.model.interactiveform.Option;
import com.dalverex.h2.model.interactiveform.Question;
import com.dalverex.h2.model.interactiveform.Rule;
import com.fasterxml.jackson.databind.JsonNode;
import com.github.fge.jackson.JsonLoader;
import com.github.fge.jsonschema.core.report.ProcessingReport;
import com.github.fge.jsonschema.main.JsonSchemaFactory;
import com.h2.util.CollectionUtils;
import com.h2.util.LogUtils;
import com.evvezo.cn.android.h2syncapp.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InteractiveFormManager {

    /**
     * Asset name that validateSchema reads on every call.
     */
    private static String schemaFileName = "interactive_form_schema.json";
    /**
     * Created by the first getInstance call and never replaced afterwards.
     */
    private static InteractiveFormManager instance;
    /**
     * The context passed to the first getInstance call; contexts passed later are ignored.
     */
    private Context context;
    private final String tag = InteractiveFormManager.class.getSimpleName();

    /**
     * Shared by both fetch listeners. It returns early when the activity is null or finishing, so
     * a callback that arrives after the screen closes shows nothing.
     */
    static void showUpgradeFailure(final Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        DialogHelper.showDialog(activity, 0,
                H2Application.getInstance().getString(R.string.upgrade_fail_message),
                R.string.close, null);
    }

    private InteractiveFormManager(Context context) {
        this.context = context;
    }

    /**
     * Lazily creates the single instance without synchronization and keeps the first context it
     * receives.
     */
    public static InteractiveFormManager getInstance(Context context) {
        if (instance == null) {
            instance = new InteractiveFormManager(context);
        }
        return instance;
    }

    /**
     * Returns at once; the response goes to FormFetchListener, which opens the form screen, and a
     * request error goes to FormFetchErrorListener, which shows the failure dialog.
     */
    public static void loadForm(final Activity activity, final int formId) {
        PaymentApi.fetchPaymentForm(formId, new FormFetchListener(activity), new FormFetchErrorListener(activity));
    }

    /**
     * Expects an object with "form", "questions" and "articles". Malformed JSON or a missing
     * required key is logged remotely, and the form comes back filled only up to the point of
     * failure. Questions and articles are set only when both arrays parsed completely.
     */
    public FormObj parseForm(String jsonString) {
        FormObj form = new FormObj();
        JSONArray jsonArray;
        try {
            JSONObject jsonObject = new JSONObject(jsonString);

            JSONObject jsonForm = jsonObject.getJSONObject("form");
            // -1 stands for "no follow-up form"; toAnswersJson turns it back into JSON null.
            form.setFollowUpFormId(jsonForm.optInt("follow_up_form_id", -1));
            form.setTitle(ApiResponseParser.getOptionalString(jsonForm, "title"));
            // form_connect_id is read from the top-level object, not from inside "form".
            form.setFormConnectId(jsonObject.optInt("form_connect_id"));

            // LinkedHashMap keeps the response order, which FormFetchListener uses to choose the
            // first question. A repeated question_id replaces the earlier entry but keeps its
            // original position, and a missing id becomes key 0.
            HashMap<Integer, Question> questionItems = new LinkedHashMap<Integer, Question>();
            jsonArray = jsonObject.getJSONArray("questions");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject obj = jsonArray.getJSONObject(i);
                int questionId;
                String type;
                String title;
                int defaultRoutingId;

                title = obj.optString("title");
                questionId = obj.optInt("question_id");

                // Defaults to -1 when absent; getNextQuestionId starts from this value before
                // applying rules.
                defaultRoutingId = obj.optInt("default_routing_id", -1);

                type = obj.optString("type");

                // parseQuestion fills only options and rules, so the common fields are set here.
                // An unrecognized type produces a question with neither.
                Question question = parseQuestion(obj, type);
                question.setTitle(title);
                question.setQuestionId(questionId);
                question.setDefaultRoutingId(defaultRoutingId);
                question.setType(type);

                questionItems.put(questionId, question);
            }

            // Articles are keyed by article_id in response order; a duplicate id overwrites the
            // earlier article.
            HashMap<Integer, Article> articles = new LinkedHashMap<Integer, Article>();
            jsonArray = jsonObject.getJSONArray("articles");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject obj = jsonArray.getJSONObject(i);
                Article article = new Article();

                int articleId = obj.optInt("article_id");
                String content = obj.optString("content");

                article.setArticleId(articleId);
                article.setContent(content);
                article.setName(obj.optString("name"));

                articles.put(articleId, article);
            }

            form.setArticles(articles);
            form.setQuestions(questionItems);

            LogUtils.logRemote(4, tag, "[interactive from id : " + form.getFormConnectId() + "] parse successfully");
        } catch (JSONException e) {
            LogUtils.logRemote(4, tag, e.getMessage());
        }
        return form;
    }

    /**
     * Reads the question's "summary" object according to type. multiple_choice gets one option and
     * one rule per summary rule, check_box gets option strings plus rules that list option
     * indices, and text and article get a single rule from summary.rule. Any exception is printed
     * and the question is returned as built so far. Options and rules are set only after their
     * loops finish, so a failure part-way leaves them unset.
     */
    public Question parseQuestion(JSONObject jsonObject, String type) {
        Question question = new Question();
        try {
            if (type.equals("multiple_choice")) {
                int routingId;
                String option;
                Rule rule;
                JSONObject obj;
                Option op;
                List<Option> options = new ArrayList<Option>();
                List<Rule> rules = new ArrayList<Rule>();
                JSONArray jsonArray = jsonObject.getJSONObject("summary")
                        .getJSONArray("rules");
                for (int i = 0; i < jsonArray.length(); i++) {
                    obj = jsonArray.getJSONObject(i);

                    routingId = obj.getInt("routing_id");
                    option = obj.getString("option");

                    op = new Option();
                    // The option index equals the rule's position in the list. getNextQuestionId
                    // relies on this to find the rule for a chosen answer.
                    op.setIndex(i);
                    op.setValue(option);

                    rule = new Rule();
                    rule.setRoutingId(routingId);
                    rule.setOption(option);

                    options.add(op);
                    rules.add(rule);
                }
                question.setOptions(options);
                question.setRules(rules);
            } else if (type.equals("check_box")) {
                JSONObject obj;
                String option;
                Option op;
                List<Option> options = new ArrayList<Option>();

                JSONArray optionArray = jsonObject.getJSONObject("summary")
                        .getJSONArray("options");
                for (int i = 0; i < optionArray.length(); i++) {
                    // Each option's index is its position in summary.options, and check_box rules
                    // refer to options by these indices.
                    option = optionArray.getString(i);
                    op = new Option();
                    op.setIndex(i);
                    op.setValue(option);
                    options.add(op);
                }

                Rule rule;
                List<Rule> rules = new ArrayList<Rule>();
                JSONArray jsonArray = jsonObject.getJSONObject("summary")
                        .getJSONArray("rules");
                for (int i = 0; i < jsonArray.length(); i++) {
                    obj = jsonArray.getJSONObject(i);

                    int routingId;
                    String ruleType;
                    JSONArray ruleOptionArray;
                    routingId = obj.getInt("routing_id");
                    // The rule type selects the match mode in getNextQuestionId: any_of, at_least
                    // or precisely. Any other value matches any non-empty answer set.
                    ruleType = obj.getString("type");
                    ruleOptionArray = obj.getJSONArray("options");

                    // Example: a rule {"type":"any_of","options":[0,2]} stores the list [0, 2].
                    List<Integer> ruleOptions = new ArrayList<Integer>();
                    for (int j = 0; j < ruleOptionArray.length(); j++) {
                        ruleOptions.add(ruleOptionArray.getInt(j));
                    }

                    rule = new Rule();
                    rule.setRoutingId(routingId);
                    rule.setType(ruleType);
                    rule.setOptions(ruleOptions);

                    rules.add(rule);
                }
                question.setOptions(options);
                question.setRules(rules);
            } else if (type.equals("text")) {
                JSONObject obj;
                int routingId;
                obj = jsonObject.getJSONObject("summary").getJSONObject(
                        "rule");
                routingId = obj.getInt("routing_id");

                List<Rule> rules = new ArrayList<Rule>();
                Rule rule = new Rule();
                rule.setRoutingId(routingId);

                rules.add(rule);
                question.setRules(rules);
            } else if (type.equals("article")) {
                List<Rule> rules = new ArrayList<Rule>();
                JSONObject obj = jsonObject.getJSONObject("summary").getJSONObject(
                        "rule");
                int routingId = obj.getInt("routing_id");
                // An article rule carries both the route to follow and the article id it refers
                // to.
                int articleId = obj.getInt("article_id");

                Rule rule = new Rule();
                rule.setRoutingId(routingId);
                rule.setArticleId(articleId);

                rules.add(rule);
                question.setRules(rules);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return question;
    }

    /**
     * Returns the id of the question to show after curQuestion, or -1. The question's default
     * route, which may itself be -1, is used whenever no type-specific branch overrides it.
     * Unanswered questions that may be skipped keep the default route. Unanswered required
     * questions stay on themselves only when every rule routes back to them, and get -1 otherwise.
     */
    public int getNextQuestionId(Question curQuestion) {
        int nextId = -1;
        int noRoutingCount = 0;

        /*the default routing id*/
        nextId = curQuestion.getDefaultRoutingId();

        if (curQuestion.getType().equals("multiple_choice")) {
            if (curQuestion.getAnswers() == null
                    || curQuestion.getAnswers().size() == 0) {
                // A skippable question with no answers keeps the default route unchanged.
                if (!curQuestion.canSkip()) {
                    noRoutingCount = 0;
                    // Example: question 5 with rules routing to 5 and 5 counts 2 of 2 and returns
                    // 5. Rules routing to 5 and 7 count 1 of 2 and return -1. With no rules at
                    // all, 0 equals 0, so the question returns its own id.
                    for (Rule rule : curQuestion.getRules()) {
                        if (rule.getRoutingId() == curQuestion.getQuestionId()) {
                            noRoutingCount++;
                        }
                    }

                    // stay on this question only if every rule routes back to it
                    if (noRoutingCount == curQuestion.getRules().size())
                        nextId = curQuestion.getQuestionId();
                    else
                        nextId = -1;
                }
            } else {
                List<Answer> answers = curQuestion.getAnswers();

                //only select one multiple choice item
                Answer answer = answers.get(0);
                // Single choice: the answer's index selects the rule at the same position, because
                // parseQuestion built options and rules together. Answers after the first are
                // ignored.
                Rule newRule = curQuestion.getRules().get(answer.getIndex());

                nextId = newRule.getRoutingId();
            }
        } else if (curQuestion.getType().equals("check_box")) {
            List<Answer> answers = curQuestion.getAnswers();
            if (answers == null || answers.size() == 0) {
                if (!curQuestion.canSkip()) {
                    noRoutingCount = 0;
                    for (Rule rule : curQuestion.getRules()) {
                        // Same stay-or-fail count as the multiple_choice branch, applied to
                        // check_box rules.
                        if (rule.getRoutingId() == curQuestion.getQuestionId()) {
                            noRoutingCount++;
                        }
                    }

                    // stay on this question only if every rule routes back to it
                    if (noRoutingCount == curQuestion.getRules().size())
                        nextId = curQuestion.getQuestionId();
                    else
                        nextId = -1;
                }
            } else {
                // Rules are tried in list order, the first match wins, and if none match the
                // default route stands. any_of needs one shared index, at_least needs every rule
                // index among the answers, and precisely also needs the counts to be equal.
                // Example: answers {0,2} match any_of [2,3] and at_least [0], but not precisely
                // [0], because 2 answers differ from 1 index.
                for (Rule rule : curQuestion.getRules()) {
                    String type = rule.getType();
                    List<Integer> optionIds = rule.getOptions();
                    boolean isMatched = false;

                    if (type.equals("any_of")) {
                        for (Answer answer : answers) {
                            for (Integer id : optionIds) {
                                // The break leaves only the inner loop; later answers are still
                                // checked but cannot reset the match.
                                if (id == answer.getIndex()) {
                                    isMatched = true;
                                    break;
                                }
                            }
                        }
                    } else if (type.equals("at_least")) {
                        isMatched = true;
                        for (Integer id : optionIds) {
                            boolean findMatch = false;
                            for (Answer answer : answers) {
                                if (id == answer.getIndex()) {
                                    findMatch = true;
                                    break;
                                }
                            }

                            if (!findMatch)
                                isMatched = false;
                        }
                    } else if (type.equals("precisely")) {
                        // Example: answers {0,2} against precisely [0,2] pass the size check and
                        // then find both indices, so the rule matches.
                        if (answers.size() == rule.getOptions().size()) {
                            isMatched = true;
                            for (Integer id : optionIds) {
                                boolean findMatch = false;
                                for (Answer answer : answers) {
                                    if (id == answer.getIndex()) {
                                        findMatch = true;
                                        break;
                                    }
                                }

                                if (!findMatch)
                                    isMatched = false;
                            }
                        }
                    } else {
                        // Any other rule type matches unconditionally, so such a rule acts as a
                        // catch-all route for answered questions.
                        isMatched = true;
                    }

                    if (isMatched) {
                        nextId = rule.getRoutingId();
                        break;
                    }
                }
            }

        } else if (curQuestion.getType().equals("text")) {
            List<Answer> answers = curQuestion.getAnswers();
            // A text answer made only of whitespace counts as unanswered.
            if (answers == null || answers.size() == 0
                    || answers.get(0).getValue().trim().isEmpty()) {
                if (!curQuestion.canSkip()) {
                    // parseQuestion gives text questions exactly one rule. A required blank answer
                    // stays on this question only if that rule routes back to it, and otherwise
                    // yields -1.
                    Rule rule = curQuestion.getRules().get(0);
                    if (curQuestion.getQuestionId() == rule.getRoutingId())
                        nextId = curQuestion.getQuestionId();
                    else
                        nextId = -1;
                } else {
                    nextId = curQuestion.getDefaultRoutingId();
                }
            } else {
                // Any non-blank text follows the single rule, whatever its content.
                Rule rule = curQuestion.getRules().get(0);
                nextId = rule.getRoutingId();
            }

        } else if (curQuestion.getType().equals("article")) {
            // Articles take no answers and always follow their single rule.
            Rule rule = curQuestion.getRules().get(0);
            nextId = rule.getRoutingId();
        }

        return nextId;

    }

    /**
     * Serializes answers for the visited question ids in the given order, each as {question_id,
     * content:{type: value}}, and skips ids that are not in the form. Unanswered items become JSON
     * null, multiple_choice becomes the chosen index, check_box becomes an index array, and
     * article is always null. A question of an unrecognized type gets an entry with no content. An
     * empty id list leaves out "answers" entirely. On JSONException the partly built JSON is still
     * returned. Example:
     * {"form_connect_id":3,"follow_up_form_id":null,"answers":[{"question_id":1,"content":{"multiple_choice":0}}]}.
     */
    public String toAnswersJson(FormObj form, List<Integer> questionIds) {
        JSONObject rootJson = new JSONObject();

        Question question;
        HashMap<Integer, Question> questionItems = form.getQuestions();

        try {
            rootJson.put("form_connect_id", form.getFormConnectId());

            // Turns the -1 set by parseForm back into an explicit JSON null.
            if (form.getFollowUpFormId() == -1)
                rootJson.put("follow_up_form_id", JSONObject.NULL);
            else
                rootJson.put("follow_up_form_id", form.getFollowUpFormId());

            if (questionIds.size() != 0) {
                JSONArray answerArray = new JSONArray();
                JSONObject answerObj;
                JSONObject contentObj;
                JSONArray jsonArray;
                Answer answer;
                for (Integer questionId : questionIds) {
                    question = questionItems.get(questionId);
                    if (question == null)
                        continue;

                    answerObj = new JSONObject();
                    answerObj.put("question_id", question.getQuestionId());

                    contentObj = new JSONObject();
                    if (question.getType().equals("multiple_choice")) {
                        if (question.getAnswers() == null
                                || question.getAnswers().size() == 0) {
                            contentObj.put("multiple_choice", JSONObject.NULL);
                        } else {
                            answer = question.getAnswers().get(0);
                            contentObj.put("multiple_choice", answer.getIndex());
                        }
                        answerObj.put("content", contentObj);
                    } else if (question.getType().equals("check_box")) {
                        if (question.getAnswers() == null
                                || question.getAnswers().size() == 0) {
                            contentObj.put("check_box", JSONObject.NULL);
                        } else {
                            jsonArray = new JSONArray();
                            for (Answer a : question.getAnswers()) {
                                jsonArray.put(a.getIndex());
                            }
                            contentObj.put("check_box", jsonArray);
                        }
                        answerObj.put("content", contentObj);
                    } else if (question.getType().equals("text")) {
                        if (question.getAnswers() == null
                                || question.getAnswers().size() == 0) {
                            contentObj.put("text", JSONObject.NULL);
                        } else {
                            answer = question.getAnswers().get(0);
                            // Whitespace-only text is sent as null, in line with how
                            // getNextQuestionId treats it. Other text is sent untrimmed.
                            if (!answer.getValue().trim().isEmpty()) {
                                contentObj.put("text", answer.getValue());
                            } else {
                                contentObj.put("text", JSONObject.NULL);
                            }
                        }
                        answerObj.put("content", contentObj);
                    } else if (question.getType().equals("article")) {
                        contentObj.put("article", JSONObject.NULL);
                        answerObj.put("content", contentObj);
                    }

                    answerArray.put(answerObj);
                }

                rootJson.put("answers", answerArray);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return rootJson.toString();
    }

    /**
     * Returns form.message from raw response JSON. The result is an empty string when the key is
     * absent, when "form" is missing, or when the text does not parse.
     */
    public String getFormMessage(String jsonString) {
        String message = "";
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            JSONObject formJson = jsonObject.getJSONObject("form");
            message = formJson.optString("message");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return message;
    }

    /**
     * True as soon as any question has a non-empty answer list; a null form gives false.
     */
    public boolean hasAnswers(FormObj form) {
        if (form == null) {
            return false;
        }

        HashMap<Integer, Question> questionItems = form.getQuestions();

        for (Iterator<Integer> iterator = questionItems.keySet().iterator(); iterator
                .hasNext(); ) {
            Question question = questionItems.get((Integer) iterator.next());
            if (question.getAnswers() != null
                    && question.getAnswers().size() != 0) {
                return true;
            }
        }

        return false;
    }

    /**
     * Validates content against the schema asset using the java-json-tools validator. The schema
     * is re-read and recompiled on every call. Any exception, or a null report, gives false.
     */
    public boolean validateSchema(String content) {
        boolean isValidate = false;
        try {
            String schemaContent = readAssetText(context, schemaFileName);

            JsonNode schemaNode = JsonLoader.fromString(schemaContent);
            JsonNode jsonNode = JsonLoader.fromString(content);

            JsonSchemaFactory factory = JsonSchemaFactory.byDefault();
            com.github.fge.jsonschema.main.JsonSchema schema = factory
                    .getJsonSchema(schemaNode);
            ProcessingReport report = schema.validate(jsonNode);

            if (report != null) {
                isValidate = report.isSuccess();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return isValidate;
    }

    /**
     * True only for a non-null form whose question map is non-empty and holds nothing but article
     * questions. When CollectionUtils reports the map empty, the result is false.
     */
    public boolean hasOnlyArticleQuestions(FormObj form) {
        if (form == null) {
            return false;
        }

        if (!CollectionUtils.isEmpty(form.getQuestions())) {
            Iterator<Map.Entry<Integer, Question>> iterator = form.getQuestions().entrySet().iterator();
            while (iterator.hasNext()) {
                String type = iterator.next().getValue().getType();
                if (!"article".equals(type)) {
                    return false;
                }
            }
        } else {
            return false;
        }
        return true;
    }

    /**
     * Reads the whole asset as UTF-8 in a single read, sized by available(), and returns null on
     * IOException.
     */
    private String readAssetText(Context context, String fileName) {

        String text = null;

        try {

            InputStream file = context.getAssets().open(fileName);
            byte[] data = new byte[file.available()];
            file.read(data);
            file.close();
            text = new String(data, "UTF-8");

        } catch (IOException e) {
            e.printStackTrace();
        }

        return text;
    }
}
