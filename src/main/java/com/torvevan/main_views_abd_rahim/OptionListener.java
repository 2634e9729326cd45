/*
 * Callbacks for favorite, menu, pause and play actions, each given an item's list position.
 */
package com.torvevan.main_views_abd_rahim;

public interface OptionListener {

    void onFavoriteRemoved(int position);
    void onMenuClicked(int position);
    void onPauseClicked(int position);
    void onPlayClicked(int position);
    void onFavoriteAdded(int position);


}
