/*
 * Wraps a single CompanyInfoBean in the company field, which stays null until setCompany is
 * called.
 */
package com.ixverex.paimai.bean;

public class CompanyDataBean {
	private CompanyInfoBean company;

	public CompanyInfoBean getCompany() {
		return company;
	}

	public void setCompany(CompanyInfoBean company) {
		this.company = company;
	}
}
