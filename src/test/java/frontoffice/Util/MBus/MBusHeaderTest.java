package frontoffice.Util.MBus;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class MBusHeaderTest {

    @Test
    void manufacturerCodeRoundTrip() {
        assertEquals(1057, MBusHeader.calcNR("AAA"));
        MBusHeader header = new MBusHeader(5);
        header.setManufacturerText("RKE");
        assertEquals(18*1024 + 11*32 + 5, header.getManufacturer());
        header.setManufacturer(header.getManufacturer());
        assertEquals("RKE", header.getManufacturerText());
    }
}
