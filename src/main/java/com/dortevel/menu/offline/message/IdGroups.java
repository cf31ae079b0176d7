/*
 * Holder for three ID lists with the same names as GetDataMessage's; each starts as an empty
 * ArrayList, so callers can add to it without null checks.
 */
package com.dortevel.menu.offline.message;

import java.util.ArrayList;
import java.util.List;

public class IdGroups {

    public List<Long> ids = new ArrayList<Long>();
    public List<Long> deletedIds = new ArrayList<Long>();
    public List<Long> updatedIds = new ArrayList<Long>();

}
