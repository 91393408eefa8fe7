/*
 * Binds CoachingPaymentFragment's views from an inflated layout and later releases them, following
 * the ButterKnife Unbinder pattern. The constructor looks up every required view by id and casts
 * it to the field's type; a missing id or a wrong type fails with the quoted description. It also
 * attaches debouncing click listeners that all forward to the fragment's single onClick. The nine
 * clickable views are kept in private fields, so unbind can detach their listeners after it has
 * nulled the fragment's view fields. Call unbind once; a second call throws IllegalStateException.
 */
package com.dalverex.h2.revamp.fragment.coaching;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalverex.h2.customview.CustomH2Button;
import com.dalverex.h2.customview.coaching.CustomCreditCardField;
import com.evvezo.cn.android.h2syncapp.R;

/**
 * Holds the fragment only between construction and unbind; a null target marks the bindings as
 * cleared.
 */
public class CoachingPaymentFragment_ViewBinding implements Unbinder {
  private CoachingPaymentFragment target;

  /**
   * The clickable views are kept here apart from the fragment's fields, because unbind nulls those
   * fields first and would otherwise lose the references it needs to clear the listeners.
   */
  private View viewDiscountQuestion;

  private View viewDiscountCode;

  private View viewEditCard;

  private View viewCancelEdit;

  private View viewSaveCard;

  private View viewServiceTerm;

  private View viewServiceTermText;

  private View viewComplete;

  private View viewCoachingDuration;

  /**
   * Every listed id must exist in source. All lookups happen eagerly, so a layout that lacks any
   * of them fails when it is bound, not when the view is first used.
   */
  public CoachingPaymentFragment_ViewBinding(final CoachingPaymentFragment target, View source) {
    this.target = target;

    // Scratch reference reused for each clickable view: it is found untyped, cast into the
    // fragment field, saved for unbind, then given its listener.
    View view;
    // Non-clickable fields use findRequiredViewAsType, which finds and casts in one call;
    // clickable ones are split into find and cast, so the untyped view can also be stored.
    target.paymentScrollview = Utils.findRequiredViewAsType(source, R.id.scrollview_coaching_payment, "field 'paymentScrollview'", ScrollView.class);
    target.coachingNameTextView = Utils.findRequiredViewAsType(source, R.id.textview_coaching_name, "field 'coachingNameTextView'", TextView.class);
    target.coachingPriceAndDurationTextView = Utils.findRequiredViewAsType(source, R.id.textview_coaching_duration_price, "field 'coachingPriceAndDurationTextView'", TextView.class);
    target.nameActionSheetImage = Utils.findRequiredViewAsType(source, R.id.img_action_sheet_name, "field 'nameActionSheetImage'", ImageView.class);
    // The description names both the field and the onClick method, so an error for a missing view
    // says which binding needed it.
    view = Utils.findRequiredView(source, R.id.layout_coaching_discount_code, "field 'discountCodeLayout' and method 'onClick'");
    target.discountCodeLayout = Utils.castView(view, R.id.layout_coaching_discount_code, "field 'discountCodeLayout'", RelativeLayout.class);
    viewDiscountCode = view;
    // DebouncingOnClickListener drops further clicks on any debounced view until the re-enable it
    // posts has run, so a fast double tap reaches onClick once. The clicked view is passed
    // through, so one handler can serve all nine views.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.coachingDiscountCodeTextView = Utils.findRequiredViewAsType(source, R.id.textview_discount_code, "field 'coachingDiscountCodeTextView'", TextView.class);
    target.discountedPriceLayout = Utils.findRequiredViewAsType(source, R.id.layout_discounted_price, "field 'discountedPriceLayout'", LinearLayout.class);
    target.coachingDiscountedPriceTextView = Utils.findRequiredViewAsType(source, R.id.textview_discounted_price, "field 'coachingDiscountedPriceTextView'", TextView.class);
    target.coachingResultTextView = Utils.findRequiredViewAsType(source, R.id.textview_result, "field 'coachingResultTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.textview_discount_question, "field 'discountQuestionTextView' and method 'onClick'");
    target.discountQuestionTextView = Utils.castView(view, R.id.textview_discount_question, "field 'discountQuestionTextView'", TextView.class);
    viewDiscountQuestion = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.crditCardLayout = Utils.findRequiredViewAsType(source, R.id.layout_credit_card, "field 'crditCardLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.textview_edit_crad, "field 'editCardTextView' and method 'onClick'");
    target.editCardTextView = Utils.castView(view, R.id.textview_edit_crad, "field 'editCardTextView'", TextView.class);
    viewEditCard = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.textview_cancel_edit, "field 'cancelEditCardTextView' and method 'onClick'");
    target.cancelEditCardTextView = Utils.castView(view, R.id.textview_cancel_edit, "field 'cancelEditCardTextView'", TextView.class);
    viewCancelEdit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.securityTipLayout = Utils.findRequiredViewAsType(source, R.id.layout_security_tip, "field 'securityTipLayout'", RelativeLayout.class);
    target.cardNameField = Utils.findRequiredViewAsType(source, R.id.card_name_field, "field 'cardNameField'", CustomCreditCardField.class);
    target.cardNumberField = Utils.findRequiredViewAsType(source, R.id.card_number_field, "field 'cardNumberField'", CustomCreditCardField.class);
    target.cardExpireDateField = Utils.findRequiredViewAsType(source, R.id.card_expire_date_field, "field 'cardExpireDateField'", CustomCreditCardField.class);
    target.cardCvcField = Utils.findRequiredViewAsType(source, R.id.card_cvc_field, "field 'cardCvcField'", CustomCreditCardField.class);
    view = Utils.findRequiredView(source, R.id.layout_save_card, "field 'saveCardLayout' and method 'onClick'");
    target.saveCardLayout = Utils.castView(view, R.id.layout_save_card, "field 'saveCardLayout'", RelativeLayout.class);
    viewSaveCard = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.saveCardCheckBoxImageView = Utils.findRequiredViewAsType(source, R.id.img_save_card_check_box, "field 'saveCardCheckBoxImageView'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.layout_service_term, "field 'serviceTermLayout' and method 'onClick'");
    target.serviceTermLayout = Utils.castView(view, R.id.layout_service_term, "field 'serviceTermLayout'", LinearLayout.class);
    viewServiceTerm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The border under the service term row is bound as a plain View, so no cast is done.
    target.borderUnderServiceTermRow = Utils.findRequiredView(source, R.id.border_under_service_term, "field 'borderUnderServiceTermRow'");
    target.serviceTermCheckBoxImageView = Utils.findRequiredViewAsType(source, R.id.img_service_term_check_box, "field 'serviceTermCheckBoxImageView'", ImageView.class);
    // Both the service term row and its text are clickable, each with its own listener forwarding
    // to onClick.
    view = Utils.findRequiredView(source, R.id.textview_service_term, "field 'serviceTermTextView' and method 'onClick'");
    target.serviceTermTextView = Utils.castView(view, R.id.textview_service_term, "field 'serviceTermTextView'", TextView.class);
    viewServiceTermText = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // footerView is also a plain View; PaymentFooterScrollRunnable focuses it before scrolling the
    // payment scroll view.
    target.footerView = Utils.findRequiredView(source, R.id.view_footer, "field 'footerView'");
    target.effectiveCourseTipTextView = Utils.findRequiredViewAsType(source, R.id.textview_effective_course_tip, "field 'effectiveCourseTipTextView'", TextView.class);
    // The complete button is cast to CustomH2Button, so the layout must use that custom class at
    // this id.
    view = Utils.findRequiredView(source, R.id.btn_complete, "field 'completeButton' and method 'onClick'");
    target.completeButton = Utils.castView(view, R.id.btn_complete, "field 'completeButton'", CustomH2Button.class);
    viewComplete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The duration row has no fragment field, so its view goes straight into viewCoachingDuration
    // and only its click is wired.
    viewCoachingDuration = Utils.findRequiredView(source, R.id.layout_coaching_duration, "method 'onClick'");
    viewCoachingDuration.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Reads target into a local before clearing the field, so a second unbind finds null and
    // throws instead of running the clean-up twice.
    CoachingPaymentFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's view fields drops its hold on the old view tree, so any fragment code
    // that runs after unbind must expect null views.
    target.paymentScrollview = null;
    target.coachingNameTextView = null;
    target.coachingPriceAndDurationTextView = null;
    target.nameActionSheetImage = null;
    target.discountCodeLayout = null;
    target.coachingDiscountCodeTextView = null;
    target.discountedPriceLayout = null;
    target.coachingDiscountedPriceTextView = null;
    target.coachingResultTextView = null;
    target.discountQuestionTextView = null;
    target.crditCardLayout = null;
    target.editCardTextView = null;
    target.cancelEditCardTextView = null;
    target.securityTipLayout = null;
    target.cardNameField = null;
    target.cardNumberField = null;
    target.cardExpireDateField = null;
    target.cardCvcField = null;
    target.saveCardLayout = null;
    target.saveCardCheckBoxImageView = null;
    target.serviceTermLayout = null;
    target.borderUnderServiceTermRow = null;
    target.serviceTermCheckBoxImageView = null;
    target.serviceTermTextView = null;
    target.footerView = null;
    target.effectiveCourseTipTextView = null;
    target.completeButton = null;

    // Listeners are removed from the retained views because each anonymous listener holds the
    // fragment; left in place, they would keep it reachable from the views.
    viewDiscountCode.setOnClickListener(null);
    viewDiscountCode = null;
    viewDiscountQuestion.setOnClickListener(null);
    viewDiscountQuestion = null;
    viewEditCard.setOnClickListener(null);
    viewEditCard = null;
    viewCancelEdit.setOnClickListener(null);
    viewCancelEdit = null;
    viewSaveCard.setOnClickListener(null);
    viewSaveCard = null;
    viewServiceTerm.setOnClickListener(null);
    viewServiceTerm = null;
    viewServiceTermText.setOnClickListener(null);
    viewServiceTermText = null;
    viewComplete.setOnClickListener(null);
    viewComplete = null;
    viewCoachingDuration.setOnClickListener(null);
    viewCoachingDuration = null;
  }
}
