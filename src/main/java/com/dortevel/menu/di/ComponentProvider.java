package com.dortevel.menu.di;

/**
 * Implemented by the activities that build a component for their fragments. BaseFragment.getService
 * casts the host activity to this and takes the component from getComponent().
 */
public interface ComponentProvider {

    /**
     * The component built by the host, or null before the host has built it.
     */
    Object getComponent();
}
