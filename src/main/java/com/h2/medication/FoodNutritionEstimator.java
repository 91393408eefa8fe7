/*
 * Estimates calories, protein, carbohydrate and fat for logged food, using per-serving factors
 * that depend on the device's default locale. Both public methods first call detectRegion, which
 * writes the shared static region field. They then switch on that field to pick one of four factor
 * tables. A single Food gets integer estimates from its one group and serving count. A CustomFood
 * supplies a category-to-servings map whose products are summed as floats. Neither method returns
 * anything; the results exist only on the object passed in, through its setters.
 */
package com.h2.medication;

import com.dalverex.h2.model.Food;
import com.h2.model.food.CustomFood;
import com.h2.model.food.FoodCategory;
import com.evvezo.cn.android.h2syncapp.R;

import java.util.Locale;
import java.util.Map;

/**
 * All members are static, and the only state is region, which every public method overwrites
 * before reading it.
 */
public class FoodNutritionEstimator {

	
	/**
	 * Holds the region from the most recent detectRegion call and is null before the first one. A
	 * switch on a null enum throws NullPointerException, so each public method calls detectRegion
	 * before switching.
	 */
	private static Region region;
	
	/**
	 * Maps the default locale's string form to a region by substring tests. The tests run in
	 * sequence without else, so a later match overrides an earlier one. For example, a string
	 * containing both TW and CN ends as CHINA. The tests are case-sensitive.
	 */
	private static void detectRegion() {
		// Locale.toString joins language and country with an underscore, as in en_US or zh_TW,
		// giving one string to search.
		String language = Locale.getDefault().toString();
		// Any locale that matches none of the tests below stays USA, for example fr_FR or plain
		// en.
		region = Region.USA;
		if( language.contains("TW") ) {
			// Taiwan
			region = Region.TAIWAN;
		}
		// The lower-case ja tests the language part, while TW and CN test the upper-case country
		// part, so ja_JP, or ja on its own, gives JAPAN.
		if( language.contains("ja") ) {
			// Japan
			region = Region.JAPAN;
		}
		// Checked last, so whenever the string contains CN this wins over any earlier match.
		if( language.contains("CN") ) {
			// China
			region = Region.CHINA;
		}
		
	}
	
	/**
	 * Overwrites one food's four estimates from its group and serving count, using the current
	 * region's factors. Each figure is the factor times servings, cast to int. A food whose group
	 * matches no branch, or an OTHER food that is not alcohol, soft drink or juice, keeps whatever
	 * estimates it already held.
	 */
	public static void estimateFoodNutrition( Food food ) {
		// Re-reads the locale on every call, so a language change since the previous call takes
		// effect here.
		detectRegion();
		switch(region) {
		case TAIWAN:
			// Group is compared with equals against each category's value in an else-if chain, so
			// at most one category branch runs.
			if( food.getGroup().equals(FoodCategory.GRAIN.getValue()) ) {
				// The cast truncates rather than rounds. If servings is 1.5, this gives 15 * 1.5 =
				// 22.5, stored as 22.
				food.setEstimatedCarbohydrate((int)( 15 * food.getServings() ));
				food.setEstimatedProteins((int)( 2 * food.getServings() ));
				// Zero factors still call the setter, so a value left from an earlier estimate is
				// reset to 0.
				food.setEstimatedFat((int)( 0 * food.getServings() ));
				food.setEstimatedCalories( (int)(70 * food.getServings() ) );	// 1 serving = 70 Calories
			}
			else if( food.getGroup().equals(FoodCategory.PROTEIN.getValue()) ) {
				food.setEstimatedCarbohydrate((int)( 0 * food.getServings() ));
				food.setEstimatedProteins((int)( 7 * food.getServings() ));
				food.setEstimatedFat((int)( 5 * food.getServings() ));
				// Protein figures are identical in the TAIWAN and USA tables: 7 protein, 5 fat and
				// 75 calories per serving.
				food.setEstimatedCalories( (int)(75 * food.getServings()) );
			}
			else if( food.getGroup().equals(FoodCategory.VEGETABLES.getValue()) ) {
				food.setEstimatedCarbohydrate((int)( 5 * food.getServings() ));
				food.setEstimatedProteins((int)( 1 * food.getServings() ));
				food.setEstimatedFat((int)( 0 * food.getServings() ));
				food.setEstimatedCalories( (int) (25 * food.getServings()) );
			}
			else if( food.getGroup().equals(FoodCategory.FRUITS.getValue()) ) {
				food.setEstimatedCarbohydrate((int)( 15 * food.getServings() ));
				food.setEstimatedProteins((int)( 0 * food.getServings() ));
				food.setEstimatedFat((int)( 0 * food.getServings() ));
				food.setEstimatedCalories( (int) (60 * food.getServings()) );
			}
			else if( food.getGroup().equals(FoodCategory.DAIRY.getValue()) ) {
				food.setEstimatedCarbohydrate((int)( 12 * food.getServings() ));
				food.setEstimatedProteins((int)( 8 * food.getServings() ));
				food.setEstimatedFat((int)( 4 * food.getServings() ));
				food.setEstimatedCalories( (int)(120 * food.getServings()) );
			}
			else if( food.getGroup().equals(FoodCategory.OIL.getValue()) ) {
				food.setEstimatedCarbohydrate((int)( 0 * food.getServings() ));
				food.setEstimatedProteins((int)( 0 * food.getServings() ));
				food.setEstimatedFat((int)( 5 * food.getServings() ));
				food.setEstimatedCalories( (int)(45 * food.getServings()) );
			}
			else if( food.getGroup().equals(FoodCategory.OTHER.getValue()) ) {
				// getName is compared with == against string resource ids, so OTHER foods are told
				// apart by numeric id, not by displayed text.
				if( food.getName() == R.string.h2_food_alcohol ) {
					food.setEstimatedCarbohydrate((int)( 0 * food.getServings() ));
					food.setEstimatedProteins((int)( 0 * food.getServings() ));
					food.setEstimatedFat((int)( 0 * food.getServings() ));
					// Alcohol gets calories only; its three macronutrient estimates are set to 0,
					// as in every region.
					food.setEstimatedCalories( (int) (125 * food.getServings()) );
				}
				// This is a separate if rather than else if. Android gives each string resource
				// its own id, so a food can match at most one of these two blocks.
				if( food.getName() == R.string.h2_food_soft_drink
					|| food.getName() == R.string.h2_food_juice ) {	
					food.setEstimatedCarbohydrate((int)( 15 * food.getServings() ));
					food.setEstimatedProteins((int)( 0 * food.getServings() ));
					food.setEstimatedFat((int)( 0 * food.getServings() ));
					food.setEstimatedCalories( (int) (60 * food.getServings()) );
				}
			}
			break;
		// Differs from the TAIWAN table only in grain (3 protein, 1 fat, 80 calories), vegetable
		// protein (2) and dairy fat (5); every other factor is the same.
		case USA:
			if( food.getGroup().equals(FoodCategory.GRAIN.getValue()) ) {
				food.setEstimatedCarbohydrate((int)( 15 * food.getServings() ));
				food.setEstimatedProteins((int)( 3 * food.getServings() ));
				food.setEstimatedFat((int)( 1 * food.getServings() ));
				food.setEstimatedCalories( (int) (80 * food.getServings()) );
			}
			else if( food.getGroup().equals(FoodCategory.PROTEIN.getValue()) ) {
				food.setEstimatedCarbohydrate((int)( 0 * food.getServings() ));
				food.setEstimatedProteins((int)( 7 * food.getServings() ));
				food.setEstimatedFat((int)( 5 * food.getServings() ));
				food.setEstimatedCalories( (int)(75 * food.getServings()) );
			}
			else if( food.getGroup().equals(FoodCategory.VEGETABLES.getValue()) ) {
				food.setEstimatedCarbohydrate((int)( 5 * food.getServings() ));
				food.setEstimatedProteins((int)( 2 * food.getServings() ));
				food.setEstimatedFat((int)( 0 * food.getServings() ));
				food.setEstimatedCalories( (int) (25 * food.getServings()) );
			}
			else if( food.getGroup().equals(FoodCategory.FRUITS.getValue()) ) {
				food.setEstimatedCarbohydrate((int)( 15 * food.getServings() ));
				food.setEstimatedProteins((int)( 0 * food.getServings() ));
				food.setEstimatedFat((int)( 0 * food.getServings() ));
				food.setEstimatedCalories( (int) (60 * food.getServings()) );
			}
			else if( food.getGroup().equals(FoodCategory.DAIRY.getValue()) ) {
				food.setEstimatedCarbohydrate((int)( 12 * food.getServings() ));
				food.setEstimatedProteins((int)( 8 * food.getServings() ));
				food.setEstimatedFat((int)( 5 * food.getServings() ));
				food.setEstimatedCalories( (int)(120 * food.getServings()) );
			}
			else if( food.getGroup().equals(FoodCategory.OIL.getValue()) ) {
				food.setEstimatedCarbohydrate((int)( 0 * food.getServings() ));
				food.setEstimatedProteins((int)( 0 * food.getServings() ));
				food.setEstimatedFat((int)( 5 * food.getServings() ));
				food.setEstimatedCalories( (int)(45* food.getServings()) );
			}
			else if( food.getGroup().equals(FoodCategory.OTHER.getValue()) ) {
				if( food.getName() == R.string.h2_food_alcohol ) {
					food.setEstimatedCarbohydrate((int)( 0 * food.getServings() ));
					food.setEstimatedProteins((int)( 0 * food.getServings() ));
					food.setEstimatedFat((int)( 0 * food.getServings() ));
					food.setEstimatedCalories( (int) (125 * food.getServings()) );
				}
				if( food.getName() == R.string.h2_food_soft_drink
					|| food.getName() == R.string.h2_food_juice ) {	
					food.setEstimatedCarbohydrate((int)( 15 * food.getServings() ));
					food.setEstimatedProteins((int)( 0 * food.getServings() ));
					food.setEstimatedFat((int)( 0 * food.getServings() ));
					food.setEstimatedCalories( (int) (60 * food.getServings()) );
				}
			}
			break;
		// Every calorie factor in this table is 80 per serving, alcohol and drinks included,
		// whereas alcohol is 125 in the other three regions.
		case JAPAN:
			if( food.getGroup().equals(FoodCategory.GRAIN.getValue()) ) {
				food.setEstimatedCarbohydrate((int)( 18 * food.getServings() ));
				food.setEstimatedProteins((int)( 2 * food.getServings() ));
				food.setEstimatedFat((int)( 0 * food.getServings() ));
				food.setEstimatedCalories( (int) (80 * food.getServings()) );
			}
			else if( food.getGroup().equals(FoodCategory.PROTEIN.getValue()) ) {
				food.setEstimatedCarbohydrate((int)( 0 * food.getServings() ));
				food.setEstimatedProteins((int)( 9 * food.getServings() ));
				food.setEstimatedFat((int)( 5 * food.getServings() ));
				food.setEstimatedCalories( (int)(80 * food.getServings()) );
			}
			else if( food.getGroup().equals(FoodCategory.VEGETABLES.getValue()) ) {
				food.setEstimatedCarbohydrate((int)( 13 * food.getServings() ));
				food.setEstimatedProteins((int)( 5 * food.getServings() ));
				food.setEstimatedFat((int)( 1 * food.getServings() ));
				// Example: 2 servings of vegetables here give carbohydrate 26, protein 10, fat 2
				// and calories 160.
				food.setEstimatedCalories( (int) (80 * food.getServings()) );
			}
			else if( food.getGroup().equals(FoodCategory.FRUITS.getValue()) ) {
				food.setEstimatedCarbohydrate((int)( 20 * food.getServings() ));
				food.setEstimatedProteins((int)( 0 * food.getServings() ));
				food.setEstimatedFat((int)( 0 * food.getServings() ));
				food.setEstimatedCalories( (int) (80 * food.getServings()) );
			}
			else if( food.getGroup().equals(FoodCategory.DAIRY.getValue()) ) {
				food.setEstimatedCarbohydrate((int)( 6 * food.getServings() ));
				food.setEstimatedProteins((int)( 4 * food.getServings() ));
				food.setEstimatedFat((int)( 5 * food.getServings() ));
				food.setEstimatedCalories( (int)(80 * food.getServings()) );
			}
			else if( food.getGroup().equals(FoodCategory.OIL.getValue()) ) {
				food.setEstimatedCarbohydrate((int)( 0 * food.getServings() ));
				food.setEstimatedProteins((int)( 0 * food.getServings() ));
				food.setEstimatedFat((int)( 9 * food.getServings() ));
				food.setEstimatedCalories( (int)(80* food.getServings()) );
			}
			else if( food.getGroup().equals(FoodCategory.OTHER.getValue()) ) {
				if( food.getName() == R.string.h2_food_alcohol ) {
					food.setEstimatedCarbohydrate((int)( 0 * food.getServings() ));
					food.setEstimatedProteins((int)( 0 * food.getServings() ));
					food.setEstimatedFat((int)( 0 * food.getServings() ));
					food.setEstimatedCalories( (int) (80 * food.getServings()) );
				}
				if( food.getName() == R.string.h2_food_soft_drink
					|| food.getName() == R.string.h2_food_juice ) {	
					food.setEstimatedCarbohydrate((int)( 20 * food.getServings() ));
					food.setEstimatedProteins((int)( 0 * food.getServings() ));
					food.setEstimatedFat((int)( 0 * food.getServings() ));
					food.setEstimatedCalories( (int) (80 * food.getServings()) );
				}
			}
			break;
		// Every calorie factor here is 90 per serving except alcohol, which stays at 125.
		case CHINA:
			if( food.getGroup().equals(FoodCategory.GRAIN.getValue()) ) {
				food.setEstimatedCarbohydrate((int)( 20 * food.getServings() ));
				food.setEstimatedProteins((int)( 3 * food.getServings() ));
				food.setEstimatedFat((int)( 1 * food.getServings() ));
				food.setEstimatedCalories( (int) (90 * food.getServings()) );
			}
			else if( food.getGroup().equals(FoodCategory.PROTEIN.getValue()) ) {
				food.setEstimatedCarbohydrate((int)( 0 * food.getServings() ));
				food.setEstimatedProteins((int)( 7 * food.getServings() ));
				food.setEstimatedFat((int)( 5 * food.getServings() ));
				food.setEstimatedCalories( (int)(90 * food.getServings()) );
			}
			else if( food.getGroup().equals(FoodCategory.VEGETABLES.getValue()) ) {
				food.setEstimatedCarbohydrate((int)( 17 * food.getServings() ));
				food.setEstimatedProteins((int)( 2 * food.getServings() ));
				food.setEstimatedFat((int)( 0 * food.getServings() ));
				food.setEstimatedCalories( (int) (90 * food.getServings()) );
			}
			else if( food.getGroup().equals(FoodCategory.FRUITS.getValue()) ) {
				food.setEstimatedCarbohydrate((int)( 21 * food.getServings() ));
				food.setEstimatedProteins((int)( 0 * food.getServings() ));
				food.setEstimatedFat((int)( 0 * food.getServings() ));
				food.setEstimatedCalories( (int) (90 * food.getServings()) );
			}
			else if( food.getGroup().equals(FoodCategory.DAIRY.getValue()) ) {
				food.setEstimatedCarbohydrate((int)( 6 * food.getServings() ));
				food.setEstimatedProteins((int)( 8 * food.getServings() ));
				food.setEstimatedFat((int)( 5 * food.getServings() ));
				food.setEstimatedCalories( (int)(90 * food.getServings()) );
			}
			else if( food.getGroup().equals(FoodCategory.OIL.getValue()) ) {
				food.setEstimatedCarbohydrate((int)( 0 * food.getServings() ));
				food.setEstimatedProteins((int)( 0 * food.getServings() ));
				food.setEstimatedFat((int)( 5 * food.getServings() ));
				food.setEstimatedCalories( (int)(90* food.getServings()) );
			}
			else if( food.getGroup().equals(FoodCategory.OTHER.getValue()) ) {
				if( food.getName() == R.string.h2_food_alcohol ) {
					food.setEstimatedCarbohydrate((int)( 0 * food.getServings() ));
					food.setEstimatedProteins((int)( 0 * food.getServings() ));
					food.setEstimatedFat((int)( 0 * food.getServings() ));
					food.setEstimatedCalories( (int) (125 * food.getServings()) );
				}
				if( food.getName() == R.string.h2_food_soft_drink
					|| food.getName() == R.string.h2_food_juice ) {	
					// Drink carbohydrate is 22 per serving, one more than fruit, while the other
					// three regions give soft drinks and juice exactly their fruit factors.
					food.setEstimatedCarbohydrate((int)( 22 * food.getServings() ));
					food.setEstimatedProteins((int)( 0 * food.getServings() ));
					food.setEstimatedFat((int)( 0 * food.getServings() ));
					food.setEstimatedCalories( (int) (90 * food.getServings()) );
				}
			}
			break;
		default:
			break;
		}
		
		
	}
	
	/*
	 * This function estimates nutrition for a custom food. The custom food can have more than one food category.
	 */
	public static void estimateCustomFoodNutrition( CustomFood foodList ) {
		// Refreshes region as estimateFoodNutrition does. The totals below stay float throughout,
		// so unlike the single-food path nothing is truncated before the setters run.
		detectRegion();
		
		// Totals start at zero, and each qualifying category adds servings times its factors, so a
		// map with no positive entries yields all-zero estimates.
		float totalCalories = 0;
		float totalProtein = 0;
		float totalCarb = 0;
		float totalFat = 0;
		
		// Keys are categories and values are Float serving counts, and get returns null for an
		// absent key. Only GRAIN, PROTEIN, VEGETABLES, FRUITS, DAIRY and OIL are read, so servings
		// stored under any other key, OTHER included, add nothing.
		Map<FoodCategory, Float> foodMap = foodList.getFoodCategoryToServingMap();
		
		switch( region ) {
		// The factors match the TAIWAN branch of estimateFoodNutrition, but fractions survive
		// here. For example, 1.5 servings of grain add 22.5 carbohydrate, against 22 on the
		// single-food path.
		case TAIWAN:
			// The null test must come first: comparing a null Float with > unboxes it and throws
			// NullPointerException. Zero or negative servings are skipped as well.
			if( foodMap.get(FoodCategory.GRAIN) != null && foodMap.get(FoodCategory.GRAIN) > 0 ) {
				totalCalories +=  (foodMap.get(FoodCategory.GRAIN) * 70);
				totalProtein += (foodMap.get(FoodCategory.GRAIN) * 2);
				totalCarb += (foodMap.get(FoodCategory.GRAIN) * 15);
				// Example: GRAIN 2 with OIL 1 gives calories 2*70 + 1*45 = 185, protein 4,
				// carbohydrate 30 and fat 5.
				totalFat += (foodMap.get(FoodCategory.GRAIN) * 0);
			}
			if( foodMap.get(FoodCategory.PROTEIN) != null && foodMap.get(FoodCategory.PROTEIN) > 0 ) {
				totalCalories += (foodMap.get(FoodCategory.PROTEIN) * 75 );
				totalProtein += (foodMap.get(FoodCategory.PROTEIN) * 7);
				totalCarb += (foodMap.get(FoodCategory.PROTEIN) * 0);
				totalFat += (foodMap.get(FoodCategory.PROTEIN) * 5);
			}
			if( foodMap.get(FoodCategory.VEGETABLES) != null && foodMap.get(FoodCategory.VEGETABLES) > 0 ) {
				totalCalories += (foodMap.get(FoodCategory.VEGETABLES) * 25);
				totalProtein += (foodMap.get(FoodCategory.VEGETABLES) * 1);
				totalCarb += (foodMap.get(FoodCategory.VEGETABLES) * 5);
				totalFat += (foodMap.get(FoodCategory.VEGETABLES) * 0);
			}
			if( foodMap.get(FoodCategory.FRUITS) != null && foodMap.get(FoodCategory.FRUITS) > 0 ) {
				totalCalories += (foodMap.get(FoodCategory.FRUITS) * 60);
				totalProtein += (foodMap.get(FoodCategory.FRUITS) * 0);
				totalCarb += (foodMap.get(FoodCategory.FRUITS) * 15);
				totalFat += (foodMap.get(FoodCategory.FRUITS) * 0);
			}
			if( foodMap.get(FoodCategory.DAIRY) != null && foodMap.get(FoodCategory.DAIRY) > 0 ) {
				totalCalories += (foodMap.get(FoodCategory.DAIRY) * 120);
				totalProtein += (foodMap.get(FoodCategory.DAIRY) * 8);
				totalCarb += (foodMap.get(FoodCategory.DAIRY) * 12);
				totalFat += (foodMap.get(FoodCategory.DAIRY) * 4);
			}
			if( foodMap.get(FoodCategory.OIL) != null && foodMap.get(FoodCategory.OIL) > 0 ) {
				totalCalories += (foodMap.get(FoodCategory.OIL) * 45);
				totalProtein += (foodMap.get(FoodCategory.OIL) * 0);
				totalCarb += (foodMap.get(FoodCategory.OIL) * 0);
				totalFat += (foodMap.get(FoodCategory.OIL) * 5);
			}
			break;
		// Same factors as the USA branch of estimateFoodNutrition.
		case USA:
			if( foodMap.get(FoodCategory.GRAIN) != null && foodMap.get(FoodCategory.GRAIN) > 0 ) {
				totalCalories +=  (foodMap.get(FoodCategory.GRAIN) * 80);
				totalProtein += (foodMap.get(FoodCategory.GRAIN) * 3);
				totalCarb += (foodMap.get(FoodCategory.GRAIN) * 15);
				totalFat += (foodMap.get(FoodCategory.GRAIN) * 1);
			}
			if( foodMap.get(FoodCategory.PROTEIN) != null && foodMap.get(FoodCategory.PROTEIN) > 0 ) {
				totalCalories += (foodMap.get(FoodCategory.PROTEIN) * 75 );
				totalProtein += (foodMap.get(FoodCategory.PROTEIN) * 7);
				totalCarb += (foodMap.get(FoodCategory.PROTEIN) * 0);
				totalFat += (foodMap.get(FoodCategory.PROTEIN) * 5);
			}
			if( foodMap.get(FoodCategory.VEGETABLES) != null && foodMap.get(FoodCategory.VEGETABLES) > 0 ) {
				totalCalories += (foodMap.get(FoodCategory.VEGETABLES) * 25);
				totalProtein += (foodMap.get(FoodCategory.VEGETABLES) * 2);
				totalCarb += (foodMap.get(FoodCategory.VEGETABLES) * 5);
				totalFat += (foodMap.get(FoodCategory.VEGETABLES) * 0);
			}
			if( foodMap.get(FoodCategory.FRUITS) != null && foodMap.get(FoodCategory.FRUITS) > 0 ) {
				totalCalories += (foodMap.get(FoodCategory.FRUITS) * 60);
				totalProtein += (foodMap.get(FoodCategory.FRUITS) * 0);
				totalCarb += (foodMap.get(FoodCategory.FRUITS) * 15);
				totalFat += (foodMap.get(FoodCategory.FRUITS) * 0);
			}
			if( foodMap.get(FoodCategory.DAIRY) != null && foodMap.get(FoodCategory.DAIRY) > 0 ) {
				totalCalories += (foodMap.get(FoodCategory.DAIRY) * 120);
				totalProtein += (foodMap.get(FoodCategory.DAIRY) * 8);
				totalCarb += (foodMap.get(FoodCategory.DAIRY) * 12);
				totalFat += (foodMap.get(FoodCategory.DAIRY) * 5);
			}
			if( foodMap.get(FoodCategory.OIL) != null && foodMap.get(FoodCategory.OIL) > 0 ) {
				totalCalories += (foodMap.get(FoodCategory.OIL) * 45);
				totalProtein += (foodMap.get(FoodCategory.OIL) * 0);
				totalCarb += (foodMap.get(FoodCategory.OIL) * 0);
				totalFat += (foodMap.get(FoodCategory.OIL) * 5);
			}
			break;
		// Same factors as the JAPAN branch of estimateFoodNutrition, so each category still adds
		// 80 calories per serving.
		case JAPAN:
			if( foodMap.get(FoodCategory.GRAIN) != null && foodMap.get(FoodCategory.GRAIN) > 0 ) {
				totalCalories +=  (foodMap.get(FoodCategory.GRAIN) * 80);
				totalProtein += (foodMap.get(FoodCategory.GRAIN) * 2);
				totalCarb += (foodMap.get(FoodCategory.GRAIN) * 18);
				totalFat += (foodMap.get(FoodCategory.GRAIN) * 0);
			}
			if( foodMap.get(FoodCategory.PROTEIN) != null && foodMap.get(FoodCategory.PROTEIN) > 0 ) {
				totalCalories += (foodMap.get(FoodCategory.PROTEIN) * 80 );
				totalProtein += (foodMap.get(FoodCategory.PROTEIN) * 9);
				totalCarb += (foodMap.get(FoodCategory.PROTEIN) * 0);
				totalFat += (foodMap.get(FoodCategory.PROTEIN) * 5);
			}
			if( foodMap.get(FoodCategory.VEGETABLES) != null && foodMap.get(FoodCategory.VEGETABLES) > 0 ) {
				totalCalories += (foodMap.get(FoodCategory.VEGETABLES) * 80);
				totalProtein += (foodMap.get(FoodCategory.VEGETABLES) * 5);
				totalCarb += (foodMap.get(FoodCategory.VEGETABLES) * 13);
				totalFat += (foodMap.get(FoodCategory.VEGETABLES) * 1);
			}
			if( foodMap.get(FoodCategory.FRUITS) != null && foodMap.get(FoodCategory.FRUITS) > 0 ) {
				totalCalories += (foodMap.get(FoodCategory.FRUITS) * 80);
				totalProtein += (foodMap.get(FoodCategory.FRUITS) * 0);
				totalCarb += (foodMap.get(FoodCategory.FRUITS) * 20);
				totalFat += (foodMap.get(FoodCategory.FRUITS) * 0);
			}
			if( foodMap.get(FoodCategory.DAIRY) != null && foodMap.get(FoodCategory.DAIRY) > 0 ) {
				totalCalories += (foodMap.get(FoodCategory.DAIRY) * 80);
				totalProtein += (foodMap.get(FoodCategory.DAIRY) * 4);
				totalCarb += (foodMap.get(FoodCategory.DAIRY) * 6);
				totalFat += (foodMap.get(FoodCategory.DAIRY) * 5);
			}
			if( foodMap.get(FoodCategory.OIL) != null && foodMap.get(FoodCategory.OIL) > 0 ) {
				totalCalories += (foodMap.get(FoodCategory.OIL) * 80);
				totalProtein += (foodMap.get(FoodCategory.OIL) * 0);
				totalCarb += (foodMap.get(FoodCategory.OIL) * 0);
				totalFat += (foodMap.get(FoodCategory.OIL) * 9);
			}
			break;
		// Several protein and fat factors here differ from the CHINA branch of
		// estimateFoodNutrition. For example, grain has protein 2 and fat 0 here against 3 and 1
		// there, and oil has fat 9 here against 5. One serving logged alone or inside a custom
		// food therefore gets different figures.
		case CHINA:
			if( foodMap.get(FoodCategory.GRAIN) != null && foodMap.get(FoodCategory.GRAIN) > 0 ) {
				totalCalories +=  (foodMap.get(FoodCategory.GRAIN) * 90);
				totalProtein += (foodMap.get(FoodCategory.GRAIN) * 2);
				totalCarb += (foodMap.get(FoodCategory.GRAIN) * 20);
				totalFat += (foodMap.get(FoodCategory.GRAIN) * 0);
			}
			if( foodMap.get(FoodCategory.PROTEIN) != null && foodMap.get(FoodCategory.PROTEIN) > 0 ) {
				totalCalories += (foodMap.get(FoodCategory.PROTEIN) * 90 );
				totalProtein += (foodMap.get(FoodCategory.PROTEIN) * 9);
				totalCarb += (foodMap.get(FoodCategory.PROTEIN) * 0);
				// Example: PROTEIN 1.5 gives calories 135, protein 13.5 and fat 9, with no
				// truncation.
				totalFat += (foodMap.get(FoodCategory.PROTEIN) * 6);
			}
			if( foodMap.get(FoodCategory.VEGETABLES) != null && foodMap.get(FoodCategory.VEGETABLES) > 0 ) {
				totalCalories += (foodMap.get(FoodCategory.VEGETABLES) * 90);
				totalProtein += (foodMap.get(FoodCategory.VEGETABLES) * 5);
				totalCarb += (foodMap.get(FoodCategory.VEGETABLES) * 17);
				totalFat += (foodMap.get(FoodCategory.VEGETABLES) * 0);
			}
			if( foodMap.get(FoodCategory.FRUITS) != null && foodMap.get(FoodCategory.FRUITS) > 0 ) {
				totalCalories += (foodMap.get(FoodCategory.FRUITS) * 90);
				totalProtein += (foodMap.get(FoodCategory.FRUITS) * 1);
				totalCarb += (foodMap.get(FoodCategory.FRUITS) * 21);
				totalFat += (foodMap.get(FoodCategory.FRUITS) * 0);
			}
			if( foodMap.get(FoodCategory.DAIRY) != null && foodMap.get(FoodCategory.DAIRY) > 0 ) {
				totalCalories += (foodMap.get(FoodCategory.DAIRY) * 90);
				totalProtein += (foodMap.get(FoodCategory.DAIRY) * 5);
				totalCarb += (foodMap.get(FoodCategory.DAIRY) * 6);
				totalFat += (foodMap.get(FoodCategory.DAIRY) * 5);
			}
			if( foodMap.get(FoodCategory.OIL) != null && foodMap.get(FoodCategory.OIL) > 0 ) {
				totalCalories += (foodMap.get(FoodCategory.OIL) * 90);
				totalProtein += (foodMap.get(FoodCategory.OIL) * 0);
				totalCarb += (foodMap.get(FoodCategory.OIL) * 0);
				totalFat += (foodMap.get(FoodCategory.OIL) * 9);
			}
			break;
		default:
			totalCalories = 0;
			totalProtein = 0;
			totalCarb = 0;
			totalFat = 0;
			break;
		}
		
		// All four setters run after the switch, so every estimate on the custom food is
		// overwritten, with zero when no category qualified.
		foodList.setEstimatedCalories(totalCalories);
		foodList.setEstimatedProteins(totalProtein);
		foodList.setEstimatedCarbohydrate(totalCarb);
		foodList.setEstimatedFat(totalFat);
	}
}
