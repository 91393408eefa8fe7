package com.dalverex.h2.customview.coaching;

import android.content.Context;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalverex.h2.H2Application;
import com.dalverex.h2.customview.CustomEditText;
import com.dalverex.h2.k.formatting.Formatter;
import com.dalverex.h2.k.validation.ValidationResult;
import com.dalverex.h2.k.validation.Validator;
import com.evvezo.cn.android.h2syncapp.R;

/**
 * The Class CustomCreditCardField.
 * An input field with a title, an optional formatter and validator, and an optional
 * button on the right.
 */
public class CustomCreditCardField extends LinearLayout {

    /**
     * ButterKnife fills these in initView from the inflated layout. They stay null until then, and
     * unbind sets them back to null.
     */
    @BindView(R.id.textview_title) TextView mTitleTextView;
    @BindView(R.id.edittext_data) CustomEditText mDataEditText;
    @BindView(R.id.layout_right_button) RelativeLayout mRightButton;
    @BindView(R.id.textview_right_button) TextView mRightButtonTextView;
    @BindView(R.id.textview_to_left_of_img_button) TextView mToLeftOfImgTextView;
    @BindView(R.id.img_right_button) ImageView mRightButtonImageView;
    @BindView(R.id.border) View mBorder;

    //titles
	private String title;

    // hints to be set
    private String hint;

    /**
     * Colors are read once, when the field is constructed, so resource changes made later do not
     * reach this field.
     */
    private int baseTextColor = H2Application.getInstance().getResources().getColor(R.color.base_text_color);
    private int validBorderColor = H2Application.getInstance().getResources().getColor(R.color.h2_green);
    private int invalidColor = H2Application.getInstance().getResources().getColor(R.color.invalid_color);
    private int unfocusedBorderColor = H2Application.getInstance().getResources().getColor(R.color.light_gray);

    // fields whose titles are shown or hidden together with this one's
    CustomCreditCardField[] fieldsInSameRow;
    /**
     * Both flags are set only by configureRightButton. Enabled but not shown means the focus
     * listener shows the button only while this field has focus.
     */
    boolean rightButtonEnabled = false;
    boolean rightButtonShown = false;

    /**
     * Field initializers run before the constructor body, so both listeners already exist when
     * initView attaches them.
     */
    private OnFocusChangeListener focusChangeListener = new CreditCardFocusListener(this);

    Formatter formatter;
    Validator validator;
    /**
     * Stays null until text first changes with a validator set. updateFocusColors treats null like
     * any state other than Invalid.
     */
    ValidationResult validationState;

    ValidatorStateListener validatorStateListener;

    /**
     * Focus moves here once validation reports Complete. Null means focus stays on this field.
     */
    CustomCreditCardField nextField;

    private TextWatcher textWatcher = new CreditCardTextWatcher(this);

	Context context;

    public CustomCreditCardField(Context context) {
		super(context);
		this.context = context;
    	initView(LayoutInflater.from(context));
    }

    public CustomCreditCardField(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
    	initView(LayoutInflater.from(context));
    }

    public CustomCreditCardField(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
    	initView(LayoutInflater.from(context));
    }

    /**
     * Inits the view.
     *
     * @param inflater the inflater
     */
    private void initView(LayoutInflater inflater) {
    	// Inflation must come before bind, because bind looks the child views up inside this
    	// layout. attachToRoot makes this view their parent.
    	inflater.inflate(R.layout.layout_custom_credit_card_field, this, true);
        ButterKnife.bind(this, this);
        hint="";

        // On focus, show navigation button if needed
        mDataEditText.setOnFocusChangeListener(focusChangeListener);

        // Formats and validates on every edit (see CreditCardTextWatcher).
        mDataEditText.addTextChangedListener(textWatcher);

        // Next action on the keyboard; a done action closes the keyboard
        mDataEditText.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        // The listener returns false, so the default handling of the Next action still runs.
        mDataEditText.setOnEditorActionListener(new DoneActionListener(this));
    }

    /**
     * When focused, the green border shows unless the state is Invalid, and null counts as valid.
     * When unfocused, only the border changes, so an invalid text color stays after blur.
     */
    final void updateFocusColors(boolean focused) {
        if (focused) {
            if (validationState != ValidationResult.Invalid) {
                mDataEditText.setTextColor(baseTextColor);
                mBorder.setBackgroundColor(validBorderColor);
            } else {
                mDataEditText.setTextColor(invalidColor);
                mBorder.setBackgroundColor(invalidColor);
            }
        } else {
            mBorder.setBackgroundColor(unfocusedBorderColor);
        }
    }
    
    public void setFieldsInSameRow(CustomCreditCardField[] fieldsInSameRow) {
        this.fieldsInSameRow = fieldsInSameRow;
	}

	/**
	 * Sets the title.
	 *
	 * @param title the new title
	 */
	public void setTitle(String title) {		
		this.title = title;
		mTitleTextView.setText(title);
    }

    /**
     * Sets title visible.
     * @param visible
     */
    public void setTitleVisible(boolean visible) {
		// A null or empty title keeps the title hidden even when visible is true.
		if ( visible && !TextUtils.isEmpty(title) )
			mTitleTextView.setVisibility(View.VISIBLE);
		else
			mTitleTextView.setVisibility(View.GONE);
    }
    
	/**
	 * Sets the hint.
	 *
	 * @param hint the new hint
	 */
	public void setHint(String hint) {
		this.hint = hint;
		mDataEditText.setHint(hint);
    }

    /**
     * Sets the input type.
     * For more input types see {@link InputType}.
     * @param inputType
     */
    public void setInputType(int inputType) {
        mDataEditText.setInputType(inputType);
    }

    public void addValidator(Validator validator) {
        this.validator = validator;
        // The same validator also serves as the edit text's input filter.
        mDataEditText.setFilter(validator);
    }

    public void setFormatter(Formatter formatter) {
        this.formatter = formatter;
    }

    /**
     * Sets the right button, which will display on the extreme right.
     * @param visible
     * @param str
     * @param onClickListener
     */
	public void setRightButton(boolean visible, String str, final OnClickListener onClickListener) {
        mRightButtonTextView.setText(str);
        mRightButtonTextView.setVisibility(VISIBLE);
        mRightButtonImageView.setVisibility(View.GONE);
        // The text variant hides the image. The image variant below hides the plain text view.
        // Either one enables the focus-driven show/hide.
        configureRightButton(visible, onClickListener);
    }

    /**
     * Sets the right button, which will display on the extreme right.
     * @param visible
     * @param str
     * @param drawableResId
     * @param onClickListener
     */
    public void setRightButton(boolean visible, String str, int drawableResId, final OnClickListener onClickListener) {
        mRightButtonImageView.setImageResource(drawableResId);
        mRightButtonImageView.setVisibility(VISIBLE);
        mRightButtonTextView.setVisibility(GONE);
        mToLeftOfImgTextView.setText(str);
        mToLeftOfImgTextView.setVisibility(VISIBLE);
        configureRightButton(visible, onClickListener);
    }

    /**
     * Sets the right button visibility
     * @param visible
     */
    public void setRightButtonVisible(boolean visible) {
        // rightButtonShown is left as it is, so when it is false the focus listener can override
        // this visibility on the next focus change.
        if (visible) {
            mRightButton.setVisibility(VISIBLE);
        } else {
            mRightButton.setVisibility(GONE);
        }
    }

    /**
	 * Configure right button.
	 *
	 * @param visible the visible
     * @param onClickListener the on click listener
	 */
	private void configureRightButton(boolean visible, final OnClickListener onClickListener) {
        rightButtonEnabled = true;
		rightButtonShown = visible;
		if ( rightButtonShown ) {
			mRightButton.setVisibility(VISIBLE);
        } else {
			mRightButton.setVisibility(GONE);
        }
		
        mRightButton.setOnClickListener(onClickListener);
    }

	/**
	 * Gets the text.
	 *
	 * @return the text
	 */
	public String getValue() {
// trim the string to remove the space characters
		return mDataEditText.getText() == null ? "" : mDataEditText.getText().toString().trim();
    }

    public void setValidatorStateListener(ValidatorStateListener listener) {
        this.validatorStateListener = listener;
    }

    public void setNextField(CustomCreditCardField field) {
        nextField = field;
    }

    public CustomEditText getEditText() {
        return mDataEditText;
    }
}
