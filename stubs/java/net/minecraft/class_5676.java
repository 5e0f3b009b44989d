// Stand-in for Minecraft's CyclingButtonWidget: a press moves it to its next value and calls its callback.
package net.minecraft;

import java.util.List;

public class class_5676<T> extends class_339 {
	private final List<T> values;
	private final class_5679<T> callback;
	private T value;

	class_5676(int x, int y, int width, int height, class_2561 message, List<T> values, T value, class_5679<T> callback) {
		super(x, y, width, height, message);
		this.values = values; this.value = value; this.callback = callback;
	}

	public static class_5677<Boolean> method_32613(boolean initial) {
		return new class_5677<>(List.of(true, false), initial);
	}

	@Override
	void onPress() {
		// Always steps forward and leaves the label as it was, where the game's widget steps back
		// while Shift is held and shows the new value.
		value = values.get((values.indexOf(value) + 1) % values.size());
		callback.onValueChange(this, value);
	}

	public static class class_5677<T> {
		private final List<T> values;
		private final T initial;

		class_5677(List<T> values, T initial) { this.values = values; this.initial = initial; }

		public class_5676<T> method_32617(int x, int y, int width, int height, class_2561 optionText, class_5679<T> callback) {
			return new class_5676<>(x, y, width, height, optionText, values, initial, callback);
		}
	}

	public interface class_5679<T> {
		void onValueChange(class_5676<T> button, T value);
	}
}
