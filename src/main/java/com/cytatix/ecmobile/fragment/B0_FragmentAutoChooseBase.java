/*
 * Abstract fragment base whose subclasses report the currently chosen attribute value id.
 */
package com.cytatix.ecmobile.fragment;

import com.braneza.BeeFramework.fragment.BaseFragment;

public  abstract  class B0_FragmentAutoChooseBase extends BaseFragment {
    public abstract String getCurrentChooseAttrValueId();
}
