/*
 * Sets up an OpenSourceLicense entry for a project under a BSD licence, filling all four fields
 * from the two arguments and fixed text.
 */
package com.h2.model.license;

public class BSDLicense extends OpenSourceLicense
{
	public BSDLicense(String projectName, String copyrightOwner)
	{
		this.setProjectName(projectName);
		this.setCopyrightOwner(copyrightOwner);
		this.setLicenseTitle("BSD License");
		this.setLicenseContent("Copyright " + copyrightOwner + ". All rights reserved." +
				"\n\n" +
				"Redistribution and use in source and binary forms, with or without modification, " +
				"are permitted provided that the following conditions are met: redistributions of " +
				"source code must retain the above copyright notice, this list of conditions and " +
				"the following disclaimer; redistributions in binary form must reproduce the above " +
				"copyright notice, this list of conditions and the following disclaimer in the " +
				"documentation and/or other materials provided with the distribution." +
				"\n\n" +
				"THIS SOFTWARE IS PROVIDED BY THE COPYRIGHT HOLDERS AND CONTRIBUTORS \"AS IS\" AND " +
				"ANY EXPRESS OR IMPLIED WARRANTIES ARE DISCLAIMED. IN NO EVENT SHALL THE COPYRIGHT " +
				"HOLDER OR CONTRIBUTORS BE LIABLE FOR ANY DAMAGES ARISING IN ANY WAY OUT OF THE USE " +
				"OF THIS SOFTWARE.");
	}
}
