/*
 * Creative Commons Attribution 2.5 entry whose constructor sets project, owner and title, with
 * empty license text.
 */
package com.h2.model.license;

public class CreativeCommonsLicense extends OpenSourceLicense
{

	public CreativeCommonsLicense(String projectName, String copyrightOwner)
	{
		this.setProjectName(projectName);
		this.setCopyrightOwner(copyrightOwner);
		this.setLicenseTitle("Creative Commons Attribution 2.5");
		this.setLicenseContent("");
	}
}
