/*
 * Reads a small world and checks that USE returns the DEF'd node itself, that a ROUTE and an
 * unknown field add nothing, and that point and keyValue land in the ids of their node types.
 */
package prirafen;

import static org.junit.Assert.*;

import org.junit.Test;

public class ReaderTest {

	@Test
	public void readsDefUseRoutesAndTheFieldsOfRepeatedNames() throws Exception {
		Node world = new WorldReader(("DEF A Coordinate { point [1 2 3] }\n"
			+ "Group { children [ USE A ScalarInterpolator { keyValue 4 value_changed 5 }"
			+ " TextureCoordinate { point [6 7] } ] unknown [8 9] }\n"
			+ "ROUTE A.point TO A.point").getBytes()).read();
		Node top[] = world.fields[Constants.CHILDREN].nodes, group[] = top[1].fields[Constants.CHILDREN].nodes;
		// The ROUTE adds no node, leaving only Coordinate and Group.
		assertEquals(2, top.length);
		assertSame(top[0], group[0]);
		assertEquals(3, top[0].numbers(Constants.POINT)[2], 0);
		assertEquals(4, group[1].fields[Constants.SCALAR_KEY_VALUE].number, 0);
		assertEquals(5, group[1].fields[Constants.SCALAR_VALUE_CHANGED].number, 0);
		assertEquals(7, group[2].numbers(Constants.TEXTURE_COORDINATE_POINT)[1], 0);
	}

}
