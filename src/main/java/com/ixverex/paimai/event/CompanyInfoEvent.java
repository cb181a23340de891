/*
 * Wraps a CompanyInfoBean as an event payload; the no-argument constructor leaves the bean null
 * until setBean is called.
 */
package com.ixverex.paimai.event;

import com.ixverex.paimai.bean.CompanyInfoBean;

public class CompanyInfoEvent {

    private CompanyInfoBean bean;

    public CompanyInfoEvent() {
    }

    public CompanyInfoEvent(CompanyInfoBean myBean) {
        this.bean = myBean;
    }

    public CompanyInfoBean getBean() {
        return bean;
    }

    public void setBean(CompanyInfoBean bean) {
        this.bean = bean;
    }
}
