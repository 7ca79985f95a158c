package com.lanneto.classes;

import com.a.a.a_2;
import com.a.a.b_2;

class PageChangeListener implements b_2 {
	final FieldSwitchActivity owner;

	PageChangeListener(FieldSwitchActivity fieldSwitchActivity) {
		owner = fieldSwitchActivity;
	}

	@Override
	public void a(a_2 animation) {
	}

	@Override
	public void b(a_2 animation) {

	}

	@Override
	public void c(a_2 animation) {

		// Opens a field only when the landed page differs from the selected one, so the same field
		// is not reopened.
		if (owner.currentIndex != owner.selectedIndex)
			owner.openField(owner.currentIndex);
	}

	@Override
	public void d(a_2 animation) {

	}

}
