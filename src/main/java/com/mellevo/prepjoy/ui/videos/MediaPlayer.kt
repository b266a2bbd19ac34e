/*
 * Declares MediaPlayer as an empty class with no members or behavior.
 */
package com.mellevo.prepjoy.ui.videos

class MediaPlayer
