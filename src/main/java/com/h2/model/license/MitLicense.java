/*
 * Sets up an OpenSourceLicense entry for an MIT-licensed project, storing the given name and owner
 * along with a fixed title and text.
 */
package com.h2.model.license;

public class MitLicense extends OpenSourceLicense
{
	public MitLicense(String projectName, String copyrightOwner)
	{
		this.setProjectName(projectName);
		this.setCopyrightOwner(copyrightOwner);
		this.setLicenseTitle("MIT License");
		this.setLicenseContent("Copyright (c) " + copyrightOwner +
				"\n\n" +
				"Permission is hereby granted, free of charge, to any person obtaining a copy of " +
				"this software and associated documentation files (the \"Software\"), to deal in " +
				"the Software without restriction, including without limitation the rights to " +
				"use, copy, modify, merge, publish, distribute, sublicense, and/or sell copies of " +
				"the Software, and to permit persons to whom the Software is furnished to do so, " +
				"subject to the following conditions:" +
				"\n\n" +
				"The above copyright notice and this permission notice shall be included in all " +
				"copies or substantial portions of the Software." +
				"\n\n" +
				"THE SOFTWARE IS PROVIDED \"AS IS\", WITHOUT WARRANTY OF ANY KIND, EXPRESS OR " +
				"IMPLIED, INCLUDING BUT NOT LIMITED TO THE WARRANTIES OF MERCHANTABILITY, FITNESS " +
				"FOR A PARTICULAR PURPOSE AND NONINFRINGEMENT. IN NO EVENT SHALL THE AUTHORS OR " +
				"COPYRIGHT HOLDERS BE LIABLE FOR ANY CLAIM, DAMAGES OR OTHER LIABILITY, WHETHER IN " +
				"AN ACTION OF CONTRACT, TORT OR OTHERWISE, ARISING FROM, OUT OF OR IN CONNECTION " +
				"WITH THE SOFTWARE OR THE USE OR OTHER DEALINGS IN THE SOFTWARE.");
	}
}
