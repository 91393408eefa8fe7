/*
 * Builds an Apache License 2.0 notice for the given owner by setting the inherited project name,
 * owner, title and text fields through their setters in the constructor.
 */
package com.h2.model.license;

public class ApacheLicense extends OpenSourceLicense
{
	public ApacheLicense(String projectName, String copyrightOwner)
	{
		this.setProjectName(projectName);
		this.setCopyrightOwner(copyrightOwner);
		this.setLicenseTitle("Apache License 2.0");
		this.setLicenseContent("Copyright " + copyrightOwner +
				"\n\n" +
				"Licensed under the Apache License, Version 2.0 (the \"License\"); you may not use " +
				"this file except in compliance with the License. You may obtain a copy of the " +
				"License at" +
				"\n\n" +
				"http://www.apache.org/licenses/LICENSE-2.0" +
				"\n\n" +
				"Unless required by applicable law or agreed to in writing, software distributed " +
				"under the License is distributed on an \"AS IS\" BASIS, WITHOUT WARRANTIES OR " +
				"CONDITIONS OF ANY KIND, either express or implied. See the License for the " +
				"specific language governing permissions and limitations under the License.");
	}
}
