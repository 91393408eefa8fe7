/*
 * License entry in which only the project name varies. The constructor fixes the owner, the title
 * and the full license text, and passes each to the inherited setters.
 */
package com.h2.model.license;

public class FacebookPlatformLicense extends OpenSourceLicense
{
	public FacebookPlatformLicense(String projectName)
	{
		this.setProjectName(projectName);
		this.setCopyrightOwner("Facebook Inc.");
		this.setLicenseTitle("Facebook Platform License");
		// The literals are joined exactly as written, with nothing added between them, so only the
		// explicit \n\n pieces split the text into paragraphs.
		this.setLicenseContent("Copyright (c) 2014-present, Facebook, Inc. All rights reserved." +
				"\n\n" +
				"You are hereby granted a non-exclusive, worldwide, royalty-free license to use," +
				"copy, modify, and distribute this software in source code or binary form for use" +
				"in connection with the web services and APIs provided by Facebook." +
				"\n\n" +
				"As with any software that integrates with the Facebook platform, your use of" +
				"this software is subject to the Facebook Developer Principles and Policies" +
				"[http://developers.facebook.com/policy/]. This copyright notice shall be" +
				"included in all copies or substantial portions of the software." +
				"\n\n" +
				"THE SOFTWARE IS PROVIDED \"AS IS\", WITHOUT WARRANTY OF ANY KIND, EXPRESS OR" +
				"IMPLIED, INCLUDING BUT NOT LIMITED TO THE WARRANTIES OF MERCHANTABILITY, FITNESS" +
				"FOR A PARTICULAR PURPOSE AND NONINFRINGEMENT. IN NO EVENT SHALL THE AUTHORS OR" +
				"COPYRIGHT HOLDERS BE LIABLE FOR ANY CLAIM, DAMAGES OR OTHER LIABILITY, WHETHER" +
				"IN AN ACTION OF CONTRACT, TORT OR OTHERWISE, ARISING FROM, OUT OF OR IN" +
				"CONNECTION WITH THE SOFTWARE OR THE USE OR OTHER DEALINGS IN THE SOFTWARE.");
	}
}
