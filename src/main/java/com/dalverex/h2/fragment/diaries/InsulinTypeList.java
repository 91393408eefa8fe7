/*
 * Builds a pick list of eighteen brand rows from an inflated layout, where each row pairs a label
 * with a marker icon. Each row carries two tags: a fixed brand key, which is also a key of the
 * static name-to-string-resource map, and its displayed label, stored under the row's own id. All
 * rows share one click listener built with this fragment. When the arguments carry
 * "extra_insulin_type", the row whose key equals that value gets the selected icon as soon as the
 * view is built. resetIcons and iconForLayout expose the icon fields to package code and work only
 * after onCreateView has assigned them.
 */
package com.dalverex.h2.fragment.diaries;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalverex.h2.customview.CustomActionBar;
import com.dalverex.h2.customview.TitleStyle;
import com.dalverex.h2.fragment.BaseFragment;
import com.dalverex.h2.util.H2Utils;
import com.evvezo.cn.android.h2syncapp.R;

import java.util.HashMap;
import java.util.Map;

public class InsulinTypeList extends BaseFragment {

	/**
	 * Static and shared by every instance, and filled once by the static block below. Its keys are
	 * exactly the strings set as the rows' default tags in onCreateView, so a row's tag can be
	 * turned into its localized string resource. A key that differs by a single character, such as
	 * the double space inside one of them, finds nothing.
	 */
	public static Map<String,Integer> nameToStringRes = new HashMap<String,Integer>();
	/**
	 * Marker icons, one per row. They stay null until onCreateView assigns them, and resetIcons
	 * and iconForLayout read them.
	 */
	private ImageView apidraIcon;
	private ImageView humalogIcon;
	private ImageView novorapidIcon;
	private ImageView actRapidIcon;
	private ImageView humulinNIcon;
	private ImageView insulatardIcon;
	private ImageView lantusSoloIcon;
	private ImageView lantusIcon;
	private ImageView levemirIcon;
	private ImageView humalogMix25Icon;
	private ImageView humalogMix50Icon;
	private ImageView novomix30Icon;
	private ImageView novomix50Icon;
	private ImageView exenatide1Icon;
	private ImageView exenatide2Icon;
	private ImageView liraglutide1Icon;
	private ImageView liraglutide2Icon;
	private ImageView liraglutide3Icon;
	
	static {
		// Keys must stay identical to the tag literals in onCreateView; changing one side alone
		// breaks the lookup from tag to string resource.
		nameToStringRes.put("APIDRA",R.string.apidra);
		nameToStringRes.put("HUMALOG",R.string.humalog);
		nameToStringRes.put("NOVORAPID",R.string.novo_rapid);
		nameToStringRes.put("ACTRAPID",R.string.act_rapid);
		nameToStringRes.put("HUMULIN N",R.string.humulin_n);
		nameToStringRes.put("INSULATARD",R.string.insulatard);
		nameToStringRes.put("LANTUS  SoloSTAR",R.string.lantus_solostar);
		nameToStringRes.put("LANTUS",R.string.lantus);
		nameToStringRes.put("LEVEMIR FLEXPEN",R.string.levemir_flexpen);
		nameToStringRes.put("HUMALOG MIX 25",R.string.humalog_mix_25);
		nameToStringRes.put("HUMALOG MIX 50",R.string.humalog_mix_50);
		nameToStringRes.put("NOVOMIX 30",R.string.novomix_30);
		nameToStringRes.put("NOVOMIX 50",R.string.novomix_50);
		nameToStringRes.put("Exenatide(Byetta®) - 5 μg", R.string.exenatide_1);
		nameToStringRes.put("Exenatide(Byetta®) - 10 μg", R.string.exenatide_2);
		nameToStringRes.put("Liraglutide(Victoza®) - 0.6 mg", R.string.liraglutide_1);
		nameToStringRes.put("Liraglutide(Victoza®) - 1.2 mg", R.string.liraglutide_2);
		nameToStringRes.put("Liraglutide(Victoza®) - 1.8 mg", R.string.liraglutide_3);
	}
	
	/**
	 * One listener instance, created together with the fragment, serves all eighteen rows. The
	 * rows differ only in the tags and id of the view passed to its onClick.
	 */
	View.OnClickListener itemClickListener = new InsulinBrandListClickListener(this);

	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		// Inflated without a parent view, so nothing is attached here; the returned root is what
		// the framework places in the container.
		View rootView = inflater.inflate(R.layout.insulin_type_layout,
				null);

		// custom font related
		H2Utils.setMediumFontAndColor((TextView)rootView.findViewById(R.id.rapid_acting), Color.WHITE);
		H2Utils.setMediumFontAndColor((TextView)rootView.findViewById(R.id.short_acting), Color.WHITE);
		H2Utils.setMediumFontAndColor((TextView)rootView.findViewById(R.id.intermediate_acting), Color.WHITE);
		H2Utils.setMediumFontAndColor((TextView)rootView.findViewById(R.id.long_acting), Color.WHITE);
		H2Utils.setMediumFontAndColor((TextView)rootView.findViewById(R.id.pre_mix), Color.WHITE);
		
		// The label views are kept in locals because their current text becomes the second tag of
		// the matching row below.
		TextView apidraText = (TextView)rootView.findViewById(R.id.apidra);
		H2Utils.setRegularFont(apidraText);
		TextView humalogText = (TextView)rootView.findViewById(R.id.humalog);
		H2Utils.setRegularFont(humalogText);
		TextView novorapidText = (TextView)rootView.findViewById(R.id.novorapid);
		H2Utils.setRegularFont(novorapidText);
		TextView actRapidText = (TextView)rootView.findViewById(R.id.act_rapid);
		H2Utils.setRegularFont(actRapidText);
		
		TextView humulinNText = (TextView)rootView.findViewById(R.id.humulin_n);
		H2Utils.setRegularFont(humulinNText);
		TextView insulatardText = (TextView)rootView.findViewById(R.id.insulatard);
		H2Utils.setRegularFont(insulatardText);
		TextView lantusSoloText = (TextView)rootView.findViewById(R.id.lantus_solo);
		H2Utils.setRegularFont(lantusSoloText);
		TextView lantusText = (TextView)rootView.findViewById(R.id.lantus);
		H2Utils.setRegularFont(lantusText);
		
		TextView levemirText = (TextView)rootView.findViewById(R.id.levemir);
		H2Utils.setRegularFont(levemirText);
		TextView humalogMix25Text = (TextView)rootView.findViewById(R.id.humalog_mix_25);
		H2Utils.setRegularFont(humalogMix25Text);
		TextView humalogMix50Text = (TextView)rootView.findViewById(R.id.humalog_mix_50);
		H2Utils.setRegularFont(humalogMix50Text);
		TextView novomix30Text = (TextView)rootView.findViewById(R.id.novomix_30);
		H2Utils.setRegularFont(novomix30Text);
		TextView novomix50Text = (TextView)rootView.findViewById(R.id.novomix_50);
		H2Utils.setRegularFont(novomix50Text);
		
		TextView exenatide1Text = (TextView)rootView.findViewById(R.id.exenatide_1_text);
		H2Utils.setRegularFont(exenatide1Text);
		TextView exenatide2Text = (TextView)rootView.findViewById(R.id.exenatide_2_text);
		H2Utils.setRegularFont(exenatide2Text);
		TextView liraglutide1Text = (TextView)rootView.findViewById(R.id.liraglutide_1_text);
		H2Utils.setRegularFont(liraglutide1Text);
		TextView liraglutide2Text = (TextView)rootView.findViewById(R.id.liraglutide_2_text);
		H2Utils.setRegularFont(liraglutide2Text);
		TextView liraglutide3Text = (TextView)rootView.findViewById(R.id.liraglutide_3_text);
		H2Utils.setRegularFont(liraglutide3Text);
		
		
		// first 4
		
		RelativeLayout apidraLayout = (RelativeLayout)rootView.findViewById(R.id.apidra_layout);
		// The default tag holds the fixed brand key. It is compared against the
		// "extra_insulin_type" argument further down and can be used as a nameToStringRes key.
		apidraLayout.setTag("APIDRA");
		// The keyed tag uses the row's own id as its key, which setTag(int, Object) accepts
		// because it is an application resource id. It stores the label text as currently shown,
		// so its value follows the device language, while the default tag does not.
		apidraLayout.setTag(apidraLayout.getId(),apidraText.getText().toString());
		apidraLayout.setOnClickListener(itemClickListener);

		RelativeLayout humalogLayout = (RelativeLayout)rootView.findViewById(R.id.humalog_layout);
		humalogLayout.setTag("HUMALOG");
		humalogLayout.setTag(humalogLayout.getId(),humalogText.getText().toString());
		humalogLayout.setOnClickListener(itemClickListener);

		RelativeLayout novorapidLayout = (RelativeLayout)rootView.findViewById(R.id.novorapid_layout);
		novorapidLayout.setTag("NOVORAPID");
		novorapidLayout.setTag(novorapidLayout.getId(),novorapidText.getText().toString());
		novorapidLayout.setOnClickListener(itemClickListener);

		RelativeLayout actRapidLayout = (RelativeLayout)rootView.findViewById(R.id.act_rapid_layout);
		actRapidLayout.setTag("ACTRAPID");
		actRapidLayout.setTag(actRapidLayout.getId(),actRapidText.getText().toString());
		actRapidLayout.setOnClickListener(itemClickListener);

		// intermediate acting
		RelativeLayout humulinNLayout = (RelativeLayout)rootView.findViewById(R.id.humulin_n_layout);
		humulinNLayout.setTag("HUMULIN N");
		humulinNLayout.setTag(humulinNLayout.getId(),humulinNText.getText().toString());
		humulinNLayout.setOnClickListener(itemClickListener);

		RelativeLayout insulatardLayout = (RelativeLayout)rootView.findViewById(R.id.insulatard_layout);
		insulatardLayout.setTag("INSULATARD");
		insulatardLayout.setTag(insulatardLayout.getId(),insulatardText.getText().toString());
		insulatardLayout.setOnClickListener(itemClickListener);

		RelativeLayout lantusSoloLayout = (RelativeLayout)rootView.findViewById(R.id.lantus_solo_layout);
		// The double space must stay, because the static map and any incoming argument use the
		// same two-space form.
		lantusSoloLayout.setTag("LANTUS  SoloSTAR");
		lantusSoloLayout.setTag(lantusSoloLayout.getId(),lantusSoloText.getText().toString());
		lantusSoloLayout.setOnClickListener(itemClickListener);

		RelativeLayout lantusLayout = (RelativeLayout)rootView.findViewById(R.id.lantus_layout);
		lantusLayout.setTag("LANTUS");
		lantusLayout.setTag(lantusLayout.getId(),lantusText.getText().toString());
		lantusLayout.setOnClickListener(itemClickListener);

		RelativeLayout levemirLayout = (RelativeLayout)rootView.findViewById(R.id.levemir_layout);
		levemirLayout.setTag("LEVEMIR FLEXPEN");
		levemirLayout.setTag(levemirLayout.getId(),levemirText.getText().toString());
		levemirLayout.setOnClickListener(itemClickListener);

		// pre mix
		RelativeLayout humalogMix25Layout = (RelativeLayout)rootView.findViewById(R.id.humalog_mix_25_layout);
		humalogMix25Layout.setTag("HUMALOG MIX 25");
		humalogMix25Layout.setTag(humalogMix25Layout.getId(),humalogMix25Text.getText().toString());
		humalogMix25Layout.setOnClickListener(itemClickListener);

		RelativeLayout humalogMix50Layout = (RelativeLayout)rootView.findViewById(R.id.humalog_mix_50_layout);
		humalogMix50Layout.setTag("HUMALOG MIX 50");
		humalogMix50Layout.setTag(humalogMix50Layout.getId(),humalogMix50Text.getText().toString());
		humalogMix50Layout.setOnClickListener(itemClickListener);

		RelativeLayout novomix30Layout = (RelativeLayout)rootView.findViewById(R.id.novomix_30_layout);
		novomix30Layout.setTag("NOVOMIX 30");
		novomix30Layout.setTag(novomix30Layout.getId(),novomix30Text.getText().toString());
		novomix30Layout.setOnClickListener(itemClickListener);

		RelativeLayout novomix50Layout = (RelativeLayout)rootView.findViewById(R.id.novomix_50_layout);
		novomix50Layout.setTag("NOVOMIX 50");
		novomix50Layout.setTag(novomix50Layout.getId(),novomix50Text.getText().toString());
		novomix50Layout.setOnClickListener(itemClickListener);
		
		// The last five keys contain non-ASCII characters, so an argument must carry exactly the
		// same characters to match.
		RelativeLayout exenatide1Layout = (RelativeLayout)rootView.findViewById(R.id.exenatide_1_layout);
		exenatide1Layout.setTag("Exenatide(Byetta®) - 5 μg");
		exenatide1Layout.setTag(exenatide1Layout.getId(),exenatide1Text.getText().toString());
		exenatide1Layout.setOnClickListener(itemClickListener);
		
		RelativeLayout exenatide2Layout = (RelativeLayout)rootView.findViewById(R.id.exenatide_2_layout);
		exenatide2Layout.setTag("Exenatide(Byetta®) - 10 μg");
		exenatide2Layout.setTag(exenatide2Layout.getId(),exenatide2Text.getText().toString());
		exenatide2Layout.setOnClickListener(itemClickListener);
		
		RelativeLayout liraglutide1Layout = (RelativeLayout)rootView.findViewById(R.id.liraglutide_1_layout);
		liraglutide1Layout.setTag("Liraglutide(Victoza®) - 0.6 mg");
		liraglutide1Layout.setTag(liraglutide1Layout.getId(),liraglutide1Text.getText().toString());
		liraglutide1Layout.setOnClickListener(itemClickListener);
		
		RelativeLayout liraglutide2Layout = (RelativeLayout)rootView.findViewById(R.id.liraglutide_2_layout);
		liraglutide2Layout.setTag("Liraglutide(Victoza®) - 1.2 mg");
		liraglutide2Layout.setTag(liraglutide2Layout.getId(),liraglutide2Text.getText().toString());
		liraglutide2Layout.setOnClickListener(itemClickListener);
		
		RelativeLayout liraglutide3Layout = (RelativeLayout)rootView.findViewById(R.id.liraglutide_3_layout);
		liraglutide3Layout.setTag("Liraglutide(Victoza®) - 1.8 mg");
		liraglutide3Layout.setTag(liraglutide3Layout.getId(),liraglutide3Text.getText().toString());
		liraglutide3Layout.setOnClickListener(itemClickListener);
		
		// gather all icons
		apidraIcon = 			(ImageView)rootView.findViewById(R.id.apidra_ic);
		humalogIcon = 			(ImageView)rootView.findViewById(R.id.humalog_ic);
		novorapidIcon = 		(ImageView)rootView.findViewById(R.id.novorapid_ic);
		actRapidIcon = 			(ImageView)rootView.findViewById(R.id.act_rapid_ic);
		humulinNIcon = 			(ImageView)rootView.findViewById(R.id.humulin_n_ic);
		insulatardIcon = 		(ImageView)rootView.findViewById(R.id.insulatard_ic);
		lantusSoloIcon = 		(ImageView)rootView.findViewById(R.id.lantus_solo_ic);
		lantusIcon = 			(ImageView)rootView.findViewById(R.id.lantus_ic);
		levemirIcon = 			(ImageView)rootView.findViewById(R.id.levemir_ic);
		humalogMix25Icon = 		(ImageView)rootView.findViewById(R.id.humalog_mix_25_ic);
		humalogMix50Icon = 		(ImageView)rootView.findViewById(R.id.humalog_mix_50_ic);
		novomix30Icon = 		(ImageView)rootView.findViewById(R.id.novomix_30_ic);
		novomix50Icon = 		(ImageView)rootView.findViewById(R.id.novomix_50_ic);
		exenatide1Icon			= (ImageView)rootView.findViewById(R.id.exenatide_1_ic);
		exenatide2Icon			= (ImageView)rootView.findViewById(R.id.exenatide_2_ic);
		liraglutide1Icon			= (ImageView)rootView.findViewById(R.id.liraglutide_1_ic);
		liraglutide2Icon			= (ImageView)rootView.findViewById(R.id.liraglutide_2_ic);
		liraglutide3Icon			= (ImageView)rootView.findViewById(R.id.liraglutide_3_ic);
		

		// Arguments are read without a null check, so this fragment expects to be created with an
		// arguments bundle.
		Bundle topFragArg = getArguments();
		
		// Without the key, no icon is changed here and every row keeps the icon set by the layout.
		if (topFragArg.containsKey("extra_insulin_type")) {
			try {
				String brandName = topFragArg.getString("extra_insulin_type");

				// the last layout whose tag matches the brand gets the selected icon
				RelativeLayout sl = null;
				// The comparison is exact and case-sensitive, so a lower-case or re-spaced brand
				// name matches no row. The eighteen keys are distinct, so at most one row can
				// match; the last-wins order would only matter if a key were duplicated.
				sl = apidraLayout.getTag().toString().equals(brandName) ? apidraLayout : null;
				sl = humalogLayout.getTag().toString().equals(brandName) ? humalogLayout : sl;
				sl = novorapidLayout.getTag().toString().equals(brandName) ? novorapidLayout : sl;
				sl = actRapidLayout.getTag().toString().equals(brandName) ? actRapidLayout : sl;
				sl = humulinNLayout.getTag().toString().equals(brandName) ? humulinNLayout : sl;
				sl = insulatardLayout.getTag().toString().equals(brandName) ? insulatardLayout : sl;
				sl = lantusSoloLayout.getTag().toString().equals(brandName) ? lantusSoloLayout : sl;
				sl = lantusLayout.getTag().toString().equals(brandName) ? lantusLayout : sl;
				sl = levemirLayout.getTag().toString().equals(brandName) ? levemirLayout : sl;
				sl = humalogMix25Layout.getTag().toString().equals(brandName) ? humalogMix25Layout : sl;
				sl = humalogMix50Layout.getTag().toString().equals(brandName) ? humalogMix50Layout : sl;
				sl = novomix30Layout.getTag().toString().equals(brandName) ? novomix30Layout : sl;
				sl = novomix50Layout.getTag().toString().equals(brandName) ? novomix50Layout : sl;
				sl = exenatide1Layout.getTag().toString().equals(brandName) ? exenatide1Layout : sl;
				sl = exenatide2Layout.getTag().toString().equals(brandName) ? exenatide2Layout : sl;
				sl = liraglutide1Layout.getTag().toString().equals(brandName) ? liraglutide1Layout : sl;
				sl = liraglutide2Layout.getTag().toString().equals(brandName) ? liraglutide2Layout : sl;
				sl = liraglutide3Layout.getTag().toString().equals(brandName) ? liraglutide3Layout : sl;
				// If no row matched, including for a null value, sl is null and iconForLayout
				// throws on it. The catch below absorbs that, so all icons stay unchanged. On a
				// match, only that row's icon is switched to the selected drawable, and the others
				// are not touched here.
				iconForLayout(sl).setImageResource(R.drawable.diary_sport_time_o);
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}

		return rootView;
	}

	@Override
	public void refreshActionBar() {
		super.refreshActionBar();

		// Configured only when getActionBar returns a bar; otherwise the method does nothing
		// beyond the base call.
		CustomActionBar actionBar = getActionBar();
		if (actionBar != null) {
			actionBar.setMode(TitleStyle.TITLE);
			actionBar.showBackButton(true);
			actionBar.setTitle(getString(R.string.insulin_type));
		}
	}

	/**
	 * Puts every marker icon back to the unselected drawable. It requires onCreateView to have run
	 * first, since each icon field is null before that.
	 */
	final void resetIcons() {
		apidraIcon			.	setImageResource(R.drawable.diary_sport_time_n);
		humalogIcon			.	setImageResource(R.drawable.diary_sport_time_n);
		novorapidIcon		.	setImageResource(R.drawable.diary_sport_time_n);
		actRapidIcon		.	setImageResource(R.drawable.diary_sport_time_n);
		humulinNIcon		.	setImageResource(R.drawable.diary_sport_time_n);
		insulatardIcon		.	setImageResource(R.drawable.diary_sport_time_n);
		lantusSoloIcon		.	setImageResource(R.drawable.diary_sport_time_n);
		lantusIcon			.	setImageResource(R.drawable.diary_sport_time_n);
		levemirIcon			.	setImageResource(R.drawable.diary_sport_time_n);
		humalogMix25Icon	.	setImageResource(R.drawable.diary_sport_time_n);
		humalogMix50Icon	.	setImageResource(R.drawable.diary_sport_time_n);
		novomix30Icon		.	setImageResource(R.drawable.diary_sport_time_n);
		novomix50Icon		.	setImageResource(R.drawable.diary_sport_time_n);
		exenatide1Icon	    .	setImageResource(R.drawable.diary_sport_time_n);
		exenatide2Icon	    .	setImageResource(R.drawable.diary_sport_time_n);
		liraglutide1Icon	.	setImageResource(R.drawable.diary_sport_time_n);
		liraglutide2Icon	.	setImageResource(R.drawable.diary_sport_time_n);
		liraglutide3Icon	.	setImageResource(R.drawable.diary_sport_time_n);
	}

	/**
	 * Maps a row layout to that row's marker icon by its id; any id not listed returns null. A
	 * null argument throws at getId, which is the failure the catch in onCreateView absorbs when
	 * no row matches.
	 */
	ImageView iconForLayout(View l) {
		ImageView ic = null;

		switch (l.getId()) {
		case R.id.apidra_layout:			ic = apidraIcon;			break;
		case R.id.humalog_layout:			ic = humalogIcon;			break;
		case R.id.novorapid_layout:			ic = novorapidIcon;			break;
		case R.id.act_rapid_layout:			ic = actRapidIcon;			break;
		case R.id.humulin_n_layout:			ic = humulinNIcon;			break;
		case R.id.insulatard_layout:		ic = insulatardIcon;		break;
		case R.id.lantus_solo_layout:		ic = lantusSoloIcon;		break;
		case R.id.lantus_layout:			ic = lantusIcon;			break;
		case R.id.levemir_layout:			ic = levemirIcon;			break;
		case R.id.humalog_mix_25_layout:	ic = humalogMix25Icon;		break;
		case R.id.humalog_mix_50_layout:	ic = humalogMix50Icon;		break;
		case R.id.novomix_30_layout:		ic = novomix30Icon;			break;
		case R.id.novomix_50_layout:		ic = novomix50Icon;			break;
		case R.id.exenatide_1_layout:		ic = exenatide1Icon;		break;
		case R.id.exenatide_2_layout:		ic = exenatide2Icon;		break;
		case R.id.liraglutide_1_layout:		ic = liraglutide1Icon;		break;
		case R.id.liraglutide_2_layout:		ic = liraglutide2Icon;		break;
		case R.id.liraglutide_3_layout:		ic = liraglutide3Icon;		break;
		}

		return ic;
	}

	@Override
	public boolean goBackWithResult(Bundle arg) {
		return super.goBackWithResult(arg);
	}
}
