package prirafen;

import static org.junit.Assert.*;

import org.junit.Test;

public class ReaderTest {

	@Test
	public void readsDefUseRoutesAndTheFieldsOfRepeatedNames() throws Exception {
		Node w = new WorldReader(("DEF A Coordinate { point [1 2 3] }\n"
			+ "Group { children [ USE A ScalarInterpolator { keyValue 4 value_changed 5 }"
			+ " TextureCoordinate { point [6 7] } ] unknown [8 9] }\n"
			+ "ROUTE A.point TO A.point").getBytes()).read();
		Node t[] = w.fields[Constants.CHILDREN].nodes, k[] = t[1].fields[Constants.CHILDREN].nodes;
		assertEquals(2, t.length);
		assertSame(t[0], k[0]);
		assertEquals(3, t[0].numbers(Constants.POINT)[2], 0);
		assertEquals(4, k[1].fields[Constants.SCALAR_KEY_VALUE].number, 0);
		assertEquals(5, k[1].fields[Constants.SCALAR_VALUE_CHANGED].number, 0);
		assertEquals(7, k[2].numbers(Constants.TEXTURE_COORDINATE_POINT)[1], 0);
	}

}
