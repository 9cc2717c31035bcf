package ModelClasses;

/**
 * The checkout contact step: mobile number and delivery instruction.
 */
public class ContactModel {
    String phone;
    String instruction;

    public String getPhone() {
        return phone;
    }

    public String getInstruction() {
        return instruction;
    }

    public ContactModel(String phone, String instruction) {
        this.phone = phone;
        this.instruction = instruction;
    }
}
