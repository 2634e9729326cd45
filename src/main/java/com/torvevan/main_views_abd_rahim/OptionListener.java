package com.torvevan.main_views_abd_rahim;

/**
 * Callback with five actions, each given the position of the item it applies to.
 */
public interface OptionListener {

    void onOptionOne(int position);
    void onOptionTwo(int position);
    void onOptionThree(int position);
    void onOptionFour(int position);
    void onOptionFive(int position);


}
