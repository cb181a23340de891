package com.ixverex.paimai.fragment;

import android.support.v4.app.Fragment;

/**
 * Base of the pager pages that load lazily. A FragmentPagerAdapter tells each page whether it is
 * the one shown through setUserVisibleHint; isVisible keeps that answer, and becoming visible
 * calls lazyLoad. Subclasses load there only once their view is ready.
 */
public abstract class BaseFragment extends Fragment {

	protected boolean isVisible;

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (getUserVisibleHint()) {
			isVisible = true;
			lazyLoad();
		} else {
			isVisible = false;
		}
	}

	protected abstract void lazyLoad();
}
