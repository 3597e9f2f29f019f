/*
 * Keeps the current ayat selection in one lazily created shared instance, which holds at most one
 * id because selections are only set singly.
 */
package quantum.org.quran.models.dataholder;

import java.util.ArrayList;
import java.util.List;

public class AyatSelectionHolder {
    private List<Integer> selectionList = new ArrayList<>();

    private AyatSelectionHolder(){
    }
    private static AyatSelectionHolder instance;
    /**
     * Lazy creation is unsynchronized, so calls from several threads at once could create separate
     * instances.
     */
    public static AyatSelectionHolder getInstance(){
        if (instance==null){
            instance = new AyatSelectionHolder();
        }
        return instance;
    }

    public void setSingleSelection(Integer idNum){
        selectionList.clear();
        selectionList.add(idNum);
    }

    public void clearSelection(){
        selectionList.clear();
    }

    public boolean isSelected(Integer idNum){
        return selectionList.contains(idNum);
    }

    /**
     * Returns 0 when nothing is selected, so callers cannot tell that apart from a selected id of
     * 0.
     */
    public Integer getFirstSelection(){
        if (selectionList.size()>0){
            return selectionList.get(0);
        }
        return 0;
    }

}
