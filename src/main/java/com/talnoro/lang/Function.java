package com.talnoro.lang;

/**
 *
 * A function takes one object of type F and returns one of type T (the
 * target type)
 *
 */
public interface Function<F, T> extends ThrowingFunction<F, T, RuntimeException> {
	public static final Function IDENTITY=new Function() {

		@Override
		public Object apply(final Object from) {
			return from;
		}

	};

	@Override
	public abstract T apply(final F from);
}
