/*
 * Immutable pair of a display label and a TableOption, set once in the constructor and read
 * through two getters.
 */
package com.dortevel.menu.ui.business;

import com.dortevel.menu.ui.business.order.options.TableOptions.TableOption;

/**
 * One option button of the table order screen: its label and the option it stands for.
 */
public class OptionBtnBean {

    /**
     * Both fields are final and assigned only in the constructor; a null label or option is
     * accepted as is.
     */
    private final String name;
    private final TableOption option;

    public OptionBtnBean(String name, TableOption option) {
        this.name = name;
        this.option = option;
    }

    public String getName() {
        return name;
    }

    public TableOption getOption() {
        return option;
    }
}
