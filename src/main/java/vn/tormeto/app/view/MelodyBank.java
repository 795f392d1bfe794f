/*
 * Holds fixed letter-string melodies in two static maps keyed from 1 upward, filled once when the
 * class loads, and hands one out at random. Each letter names a sound key that SoundManager loads
 * for A to Z, and TickRunnable plays a melody one letter per tick.
 */
package vn.tormeto.app.view;

import java.util.HashMap;

/**
 *
 * A <code>MelodyBank</code> is a repository of melodies.
 */
public final class MelodyBank {
	/**
	 * Normal melodies, keyed 1 to 19 with no gaps. randomMelody relies on the keys running from 1
	 * to size, so a new melody must take the next free key: a higher key can never be picked, and
	 * a gap would make some picks return null.
	 */
	private static HashMap<Integer, String> melodies = new HashMap<Integer, String>();
	/**
	 * Duet melodies. These are picked only when randomMelody gets 2; with a single entry, every
	 * duet pick returns key 1.
	 */
	private static HashMap<Integer, String> duetMelodies = new HashMap<Integer, String>();

	static {
		// Build melodies

		melodies.put(Integer.valueOf(1),
				"HIJMMJIGHILLIHFGHKKHFGEFGHFHJIHIJMMJIGILLMJIHFGHKKHFGEHJIGEIH");

		melodies.put(Integer.valueOf(2), "STVTXXTWWWVUVWXWSVVUTUVRRRVVWVSSSSYXWXXSTVTXXTWWWVUVWXWSVVVUTUVRRRVVWVSSSSTUVVUVV");

		melodies.put(Integer.valueOf(3), "IHIJIIHIHFFIIHIJIIHIHFFELLLJJJKLKKIIJHHFHMMMLLIHIJHHIHHFIIHIJIIHIJLJLLLLMLJKLKK IIHJIHFIHIH");

		melodies.put(Integer.valueOf(4), "QQSTTTQQSTTTSQSTQSTQQSTTTTSQPQSPQQQSTTTQQSTTTSQSVUSQTQQPOPQPOPSPQM");

		melodies.put(Integer.valueOf(5), "LONOOOONMNMLLLKJLLLIIKKJLONOOONNOPPOLONOOONNMMNML");

		melodies.put(Integer.valueOf(6), "JLLMLILLMLHIJOMJLMOOPOMLMJIHFHILJIHJLQQQPPOLJLOOOMMLJJLQQQPPOMMOPPPQNMLJLLMLILLMLHIJOMJLMOOPOMLMJIHFHILJIH");

		melodies.put(Integer.valueOf(7), "SQRSQRSLMNOPQRQOPQOPQJKLMNONMONMLKLKJKLMNOMONONONLMNOPQRSQRSQRSLMNOPQRQOPQOPQJKLMNONMONMLKLKJKLONOMONONONLMNOPQRS");

		melodies
				.put(
						Integer.valueOf(8),
						"MNONOQNJJMLMOLJJKJKOJOOONKKNNMNONOQNJJMLMOLJKONOPPQOONMMNLMOPQPQSPLLONOQQMNONOPOLLRQPOQQTSSQPOOPOPSQQTSSQPOOPOPNM");

		melodies.put(Integer.valueOf(9), "LJIHIGFENMNLMKJLIJLIJKJIHLGIFHEFHECEFHIFHELOMLJLIIJGFEFHICHFEFHEJLGIFHECECEFGIFEFHILJIJIHFECHFHFECEFHEJLIJIHGFE");

		melodies
				.put(
						Integer.valueOf(10),
						"OPQRSSSRQRRRQPOQSOPQRSSSRQRRRQPOQOTTTSRSSSRQRRRQPOQSTTTSRSSSRQRRRQPOQO");

		melodies
				.put(
						Integer.valueOf(11),
						"MNOOOONQQTTTSRSOORRRSQNQPPONOONOOOONQQTTTSRSOORRRQPNOM");

		melodies
				.put(
						Integer.valueOf(12),
						"QPQPQNPOMHJMNJLNOJQPQPQNPOMHJMNJONMNOPQLRQPKQPOJPONNJQQQQPQPQNPOMHJMNJLNOJQPQPQNPOMHJMNJONMORQQPPRTSRQPONMMLMNOPPQRMOPNOPQSPNOPQSPNQQQQQP");

		melodies
				.put(
						Integer.valueOf(13),
						"LHIJKLHHMKLMNOHHKLKJIJKJIHIJIHGHJHIJHIEFGEHFGHFGFGELHIJKLHHMKLMNOHHKLKJIJKJIHIJIHGH");

		melodies
				.put(
						Integer.valueOf(14),
						"MMNNOONNMMJJHHFFLLKKJKLKKKLLMMNNLLIIKKJJIIKJJFHJIJFHJIJFHKJKFHKJKKJKKLLMLMJQMOQPQMOQPQMORQRMORQRRQRRSSTSTQOJJKKIINNIIJJHHMLMHHIIGJIJOOOPPONMLLMLJOOOPPONMLLMLM");

		melodies
				.put(
						Integer.valueOf(15),
						"JMNONOOPNMNNOMLMLJJMNONOOPNMNNOMLMLMNOSTTUSRSNOQRRSQPQNOSTTUSRSSTRQRRSQPQJMNONOOPNMNNOMLMLJJMNONOOPNMNNOMLMLM");

		melodies
				.put(
						Integer.valueOf(16),
						"EHJJJJIJIHEHJHJLKJILKJJIHIJLKFFEGHIJIHLHJJJIJIHEHJJJLKJILKJJIHIJLKKFFEGIJIH");

		melodies
				.put(
						Integer.valueOf(17),
						"HLOSSRQPPPQRQOOPQPONMLSSRQPPPQRQOOPQRQPONOLOPPQQPOPOMMNOPNMLLOPPQQOPOMMNOPNOOOOPQRQOPOMOPQRQPOMLSSRQPPPQRQOOPQPONMLSSRQPPPQRQOOPQRQPONOLOPQRQLMOPOMLLOPQRQLMOOSS");

		melodies
				.put(
						Integer.valueOf(18),
						"TQTTUVTUVUTUQQVUTTTUTXWVWVUVWXWVZWWVWVUVQTUUVTMJMMNOMNONMNJJONMTMMNMRQPQPOPQWRQPTQPQPOPJMNNOMTTUUVTZMTOUVPVPMTTQTTUVTUVUTUQQVUTTTUTXWVWVUVWXWVZWWVWVUVQTUUVTMJMMNOMNONMNJJONMTMMNMRQPQPOPQWRQPTQPQPOPJMNNOMOUMTOUQWPVOUMTMMOMRQPQPOPSSTZ");

		melodies
				.put(
						Integer.valueOf(19),
						"LOPPQQOPQPSSSTUUVVWXWVUVUSSTTSRRRSSOPQQRSRQPSOPPQQOPQPSSSTUUVVWXWVUVUSSTTSRRRSSOPQRMONO");

		// Build duet melodies
		duetMelodies
				.put(
						Integer.valueOf(1),
						"QPQNPOMHJMNJLNOJQPQPQNPOMHJMNJONMNOPQLRQPKQPOJPONJQQPQPQNPOMHJMNJLNOJQPQPQNPOMHJMNIONM");
	}

	/**
	 * Returns random melody
	 *
	 * @param duplication
	 *            2 picks from the duet melodies, any other value from the
	 *            normal melodies.
	 * @return A random melody
	 */
	public final static String randomMelody(int duplication) {
		// Math.random is in [0, 1), so the index runs from 1 to size inclusive. With 19 melodies,
		// a draw of 0.5 gives 9.5 + 1 = 10.5, truncated to 10, and a draw just under 1 gives 19.
		int idx;
		// Any other value, including 0 or negatives, falls through to the normal melodies.
		if (duplication == 2) {
			idx = (int) ((Math.random() * duetMelodies.size()) + 1);
			return duetMelodies.get(Integer.valueOf(idx));
		}
		idx = (int) ((Math.random() * melodies.size()) + 1);
		return melodies.get(Integer.valueOf(idx));
	}
}
