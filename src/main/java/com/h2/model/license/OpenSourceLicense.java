/*
 * Holds four plain text fields, each with a getter and setter; the subclasses fill all four in
 * their constructors, so every instance they build is complete when construction returns.
 */
package com.h2.model.license;

/**
 * A third-party project shown on the open-source licences screen, with the licence it comes under.
 */
public abstract class OpenSourceLicense
{
	private String projectName;
	private String copyrightOwner;
	private String licenseTitle;
	private String licenseContent;

	public String getProjectName()
	{
		return projectName;
	}

	public void setProjectName(String projectName)
	{
		this.projectName = projectName;
	}

	public String getCopyrightOwner()
	{
		return copyrightOwner;
	}

	public void setCopyrightOwner(String copyrightOwner)
	{
		this.copyrightOwner = copyrightOwner;
	}

	public String getLicenseTitle()
	{
		return licenseTitle;
	}

	public void setLicenseTitle(String licenseTitle)
	{
		this.licenseTitle = licenseTitle;
	}

	public String getLicenseContent()
	{
		return licenseContent;
	}

	public void setLicenseContent(String licenseContent)
	{
		this.licenseContent = licenseContent;
	}
}
