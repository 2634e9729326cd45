package com.torvevan.main_views_abd_rahim;

import java.util.ArrayList;

 /**
  * Every caller gets the same static instance, so an earlier result is cleared too.
  */
 public class ItemStore {

    static ArrayList<AppItem> items = new ArrayList<>();

    // empties the shared list and refills it with the developer's apps before handing it out
    public static ArrayList<AppItem> getItems() {
        items.clear();
        items.addAll(app.core.util.PlayerHelper.appItems);
        return items;
    }
}
