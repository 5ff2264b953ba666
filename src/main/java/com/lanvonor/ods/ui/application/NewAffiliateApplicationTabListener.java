/*
 * Adds nothing to TabLayout.OnTabSelectedListener; implementers receive tab selection callbacks.
 */
package com.lanvonor.ods.ui.application;

import com.google.android.material.tabs.TabLayout;

public interface NewAffiliateApplicationTabListener extends TabLayout.OnTabSelectedListener {
}
