/*
 * A plain holder for one card's id, holder name, number and selection flag. The constructor sets
 * them all, and because the fields are public they can be read or changed directly afterwards.
 */
package ModelClasses;

public class CreditCardArguements {

    public int card_id;
    public String card_holder_name;
    public String card_no;
    public boolean isSelected;

    public CreditCardArguements(int _card_id,String _card_holder_name,String _card_no,boolean _isSselected){
      card_id=_card_id;
      card_holder_name=_card_holder_name;
      card_no =_card_no;
      isSelected =_isSselected;
    }
}
