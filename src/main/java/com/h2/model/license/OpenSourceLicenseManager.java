/*
 * Builds and holds a fixed, ordered list of third-party license entries. The constructor creates
 * the list through prepareLicenses, and getLicenseList hands it out. getInstance creates one
 * shared instance on its first call and returns that instance afterwards. The constructor is
 * public, though, so callers can also build separate copies, each with its own freshly built list.
 */
package com.h2.model.license;

import java.util.ArrayList;
import java.util.List;

public class OpenSourceLicenseManager
{
	/**
	 * Shared instance that getInstance creates; null until its first call.
	 */
	private static OpenSourceLicenseManager instance = null;

	/**
	 * Filled once by prepareLicenses in the order of the add calls. getLicenseList returns this
	 * same list object, so a caller's changes are seen by every later caller of the same instance.
	 */
	private List<OpenSourceLicense> licenseList;

	public OpenSourceLicenseManager()
	{
		prepareLicenses();
	}

	/**
	 * The first call constructs the manager, which builds the list. Later calls return that same
	 * object without rebuilding it.
	 */
	public static OpenSourceLicenseManager getInstance()
	{
		if(instance == null) {
			instance = new OpenSourceLicenseManager();
		}

		return instance;
	}

	private void prepareLicenses()
	{
		licenseList = new ArrayList<OpenSourceLicense>();

		ApacheLicense numberPickerLicense = new ApacheLicense("android-numberpicker", "sample-dev-one");
		ApacheLicense mpchartLicense = new ApacheLicense("MPAndroidChart", "Jordan Example");
		ApacheLicense googleGsonLicense = new ApacheLicense("google-gson", "Google Inc.");
		ApacheLicense googleGuavaLicense = new ApacheLicense("Guava: Google Core Libraries for Java", "Google Inc.");
		ApacheLicense jodatimeLicense = new ApacheLicense("Joda-Time", "sample-dev-two");
		ApacheLicense crashlyticsLicense = new ApacheLicense("Crashlytics", "Square, Inc.");
		ApacheLicense butterKnifeLicense = new ApacheLicense("Butterknife", "Taylor Example");
		ApacheLicense stickyListHeaderLicense = new ApacheLicense("StickyListHeaders", "sample-dev-three");
		MitLicense ptrLicense = new MitLicense("Ultra Pull To Refresh", "sample-dev-four");
		MitLicense branchLicense = new MitLicense("Branch Metrics Android SDK", "BranchMetrics");
		ApacheLicense qrcodeLicense = new ApacheLicense("QRCodeReaderView", "Morgan Example");
		MitLicense facebookLicense = new MitLicense("Expandable RecyclerView", "Big Nerd Ranch");
		MitLicense stripeLicense = new MitLicense("stripe-android", "Stripe, Inc.");
		FacebookPlatformLicense fbPlatformLicense = new FacebookPlatformLicense("Facebook SDK for Android");
		ApacheLicense greendaoLicense = new ApacheLicense("greenDAO", "GREENROBOT");
		ApacheLicense adbLicense = new ApacheLicense("Android Debug Database", "Casey Example");
		ApacheLicense leakcLicense = new ApacheLicense("LeakCanary", "Square, Inc.");
		BSDLicense glideLicense = new BSDLicense("Glide", "Google Inc.");
		ApacheLicense glideTLicense = new ApacheLicense("Glide Transformations", "sample-dev-five");
		ApacheLicense retrofitLicense = new ApacheLicense("Retrofit", "Square, Inc.");
		ApacheLicense okhttpLicense = new ApacheLicense("OkHttp", "Square, Inc.");
		ApacheLicense photoViewLicense = new ApacheLicense("PhotoView", "Riley Example");
		Gplv3License schemaLicense = new Gplv3License("json-schema-validator", "json-schema-validator contributors");
		ApacheLicense tooltipLicense = new ApacheLicense("Android Tooltip", "sample-dev-six");
		ApacheLicense showcaseLicense = new ApacheLicense("ShowcaseView", "Quinn Example 2012-2014");

		// The add order sets the list order: 25 entries, one for each object above, each added
		// once.
		licenseList.add(numberPickerLicense);
		licenseList.add(mpchartLicense);
		licenseList.add(googleGsonLicense);
		licenseList.add(googleGuavaLicense);
		licenseList.add(jodatimeLicense);
		licenseList.add(crashlyticsLicense);
		licenseList.add(butterKnifeLicense);
		licenseList.add(stickyListHeaderLicense);
		licenseList.add(ptrLicense);
		licenseList.add(branchLicense);
		licenseList.add(qrcodeLicense);
		licenseList.add(facebookLicense);
		licenseList.add(stripeLicense);
		licenseList.add(fbPlatformLicense);
		licenseList.add(greendaoLicense);
		licenseList.add(adbLicense);
		licenseList.add(leakcLicense);
		licenseList.add(glideLicense);
		licenseList.add(glideTLicense);
		licenseList.add(retrofitLicense);
		licenseList.add(okhttpLicense);
		licenseList.add(photoViewLicense);
		licenseList.add(schemaLicense);
		licenseList.add(tooltipLicense);
		licenseList.add(showcaseLicense);
	}

	public List<OpenSourceLicense> getLicenseList()
	{
		return licenseList;
	}
}
