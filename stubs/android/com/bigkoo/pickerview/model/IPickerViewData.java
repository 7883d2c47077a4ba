/*
 * Stand-in for the PickerView 3.x library (not served by any registry): an option that shows
 * its own text in the picker.
 */
package com.bigkoo.pickerview.model;

public interface IPickerViewData {
    String getPickerViewText();
}
