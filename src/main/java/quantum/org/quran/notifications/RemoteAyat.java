/*
 * Pairs an ayat with the remote message id it came with; Lombok @Data generates accessors,
 * equality and toString.
 */
package quantum.org.quran.notifications;

import lombok.Data;
import quantum.org.quran.models.Ayat;

@Data
public class RemoteAyat {
    private Ayat ayat;
    private String remoteId;

    public RemoteAyat(){}

    public RemoteAyat(Ayat ayat,String remoteId){
        this.ayat = ayat;
        this.remoteId = remoteId;
    }

}
