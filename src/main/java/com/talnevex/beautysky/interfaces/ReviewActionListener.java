/*
 * Single callback carrying a submitted review's rate, title and amount.
 */
package com.talnevex.beautysky.interfaces;

public interface ReviewActionListener {

    void addReview(int rate,String title,float amount);
}
