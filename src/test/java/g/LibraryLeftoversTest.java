package g;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;

/** The three library classes the tree carries: cached provider, packed version, pair. */
public class LibraryLeftoversTest {

    @Test
    public void providerAsksItsDelegateOnce() {
        AtomicInteger calls = new AtomicInteger();
        d.a.a_2 provider = new d.a.a_2(() -> "value" + calls.incrementAndGet());
        assertEquals("value1", provider.get());
        assertEquals("value1", provider.get());
        assertEquals(1, calls.get());
    }

    @Test
    public void providerRejectsARecursiveDifferentValue() {
        AtomicInteger depth = new AtomicInteger();
        d.a.a_2[] self = new d.a.a_2[1];
        self[0] = new d.a.a_2(() -> {
            if (depth.incrementAndGet() == 1) {
                self[0].get();
                return "outer";
            }
            return "inner";
        });
        assertThrows(IllegalStateException.class, self[0]::get);
    }

    @Test
    public void versionChecksItsRangeAndOrdersByComponent() {
        assertThrows(IllegalArgumentException.class, () -> new b_2(1, 256, 0));
        assertThrows(IllegalArgumentException.class, () -> new b_2(-1, 0, 0));
        assertTrue(new b_2(1, 3, 72).compareTo(new b_2(1, 4, 0)) < 0);
        assertTrue(new b_2(2, 0, 0).compareTo(new b_2(1, 255, 255)) > 0);
        assertEquals(new b_2(1, 3, 72), b_2.b);
        assertEquals("1.3.72", b_2.b.toString());
    }

    @Test
    public void pairComparesAndHashesWithNulls() {
        c_2<String, String> bothNull = new c_2<>(null, null);
        assertEquals(bothNull, new c_2<>(null, null));
        assertEquals(0, bothNull.hashCode());
        assertEquals("x".hashCode(), new c_2<>(null, "x").hashCode());
        assertNotEquals(new c_2<>("a", null), new c_2<>(null, "a"));
        c_2<String, Integer> pair = new c_2<>("a", 1);
        assertSame(pair, pair);
        assertEquals(pair, new c_2<>("a", 1));
    }
}
