/*
 * Checks that SurfaceInfo compares and hashes its matrix by the array's contents. Two infos built
 * from separate but equal arrays are equal and hash alike, while a null matrix equals another null
 * matrix and differs from a real one.
 */
package app.core2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.util.Size;

import org.junit.Test;

public class SurfaceInfoTest {
    @Test
    public void infosCompareAndHashByTheMatrixContents() {
        SurfaceInfo info = new SurfaceInfo(null, new Size(640, 480), new float[] {1, 0, 0, 1});
        SurfaceInfo same = new SurfaceInfo(null, new Size(640, 480), new float[] {1, 0, 0, 1});
        assertEquals(info, same);
        assertEquals(info.hashCode(), same.hashCode());
        // The size is the same and the entries are swapped, so only the matrix differs.
        assertNotEquals(info, new SurfaceInfo(null, new Size(640, 480), new float[] {0, 1, 1, 0}));

        SurfaceInfo noMatrix = new SurfaceInfo(null, new Size(640, 480), null);
        assertEquals(noMatrix, new SurfaceInfo(null, new Size(640, 480), null));
        assertEquals(noMatrix.hashCode(), new SurfaceInfo(null, new Size(640, 480), null).hashCode());
        assertNotEquals(noMatrix, info);
    }
}
