// Stand-in for the flask colour picker: told each colour picked on the wheel or slider.
package com.flask.colorpicker;

public interface OnColorSelectedListener {
    void onColorSelected(int selectedColor);
}
