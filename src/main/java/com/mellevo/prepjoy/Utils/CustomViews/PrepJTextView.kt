/*
 * Declares PrepJTextView as an empty class with no members or behaviour.
 */
package com.mellevo.prepjoy.Utils.CustomViews

class PrepJTextView
