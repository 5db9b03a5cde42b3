/*
 * Callbacks for the two choices that the consent dialogue offers.
 */
package com.velmetro.crazytazer;

/**
 * Choices of the consent dialogue, reported by AppSensorDialogue.
 */
public interface onDialogueClickListener {

	public void onSettingTextClicked();

	public void onOkButtonClicked();
}
