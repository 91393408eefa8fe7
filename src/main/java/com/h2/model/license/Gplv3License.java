/*
 * Builds a GNU GPL v3.0 notice for the given owner, setting the inherited project name, owner,
 * title and text through their setters, as the Apache notice does.
 */
package com.h2.model.license;

public class Gplv3License extends OpenSourceLicense
{
	public Gplv3License(String projectName, String copyrightOwner)
	{
		this.setProjectName(projectName);
		this.setCopyrightOwner(copyrightOwner);
		this.setLicenseTitle("GNU General Public License v3.0");
		this.setLicenseContent("Copyright " + copyrightOwner +
				"\n\n" +
				"This program is free software: you can redistribute it and/or modify it under the " +
				"terms of the GNU General Public License as published by the Free Software " +
				"Foundation, either version 3 of the License, or (at your option) any later " +
				"version." +
				"\n\n" +
				"This program is distributed in the hope that it will be useful, but WITHOUT ANY " +
				"WARRANTY; without even the implied warranty of MERCHANTABILITY or FITNESS FOR A " +
				"PARTICULAR PURPOSE. See the GNU General Public License for more details: " +
				"https://www.gnu.org/licenses/gpl-3.0.html");
	}
}
