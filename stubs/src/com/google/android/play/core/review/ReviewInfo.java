// Stand-in for Play Core review (not served here): the token a review flow is launched with.
package com.google.android.play.core.review;

public class ReviewInfo {
}
