/*
 * Passes each incoming Resource to IdentificationViewModel.filterPrincipalAuth and returns the
 * same object. It can therefore sit in a mapping step whose output equals its input.
 */
package com.lanvonor.ods.ui.application.identification;

import androidx.arch.core.util.Function;

import com.lanvonor.ods.repository.resource.Resource;

public final class ResourceUpdater implements Function {
    public final IdentificationViewModel viewModel;

    public ResourceUpdater(IdentificationViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final Object apply(Object it) {
        // Input that is not a Resource throws ClassCastException here.
        Resource resource = (Resource) it;
        viewModel.filterPrincipalAuth(resource);
        return resource;
    }
}
