package prirafen;

import static org.junit.Assert.*;

import org.junit.Test;

public class ReaderTest {

	@Test
	public void readsDefUseRoutesAndTheFieldsOfRepeatedNames() throws Exception {
		n w = new r(("DEF A Coordinate { point [1 2 3] }\n"
			+ "Group { children [ USE A ScalarInterpolator { keyValue 4 value_changed 5 }"
			+ " TextureCoordinate { point [6 7] } ] unknown [8 9] }\n"
			+ "ROUTE A.point TO A.point").getBytes()).a();
		n t[] = w.b[c.I].n, k[] = t[1].b[c.I].n;
		assertEquals(2, t.length);
		assertSame(t[0], k[0]);
		assertEquals(3, t[0].a(0x15)[2], 0);
		assertEquals(4, k[1].b[0x45].k, 0);
		assertEquals(5, k[1].b[0x46].k, 0);
		assertEquals(7, k[2].a(0x3a)[1], 0);
	}

}
