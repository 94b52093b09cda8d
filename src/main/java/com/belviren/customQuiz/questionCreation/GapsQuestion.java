/*
 * Declares a package-private creation activity that adds no members to its base.
 */
package com.belviren.customQuiz.questionCreation;

class GapsQuestion extends CreationBaseActivityV2 {
}
