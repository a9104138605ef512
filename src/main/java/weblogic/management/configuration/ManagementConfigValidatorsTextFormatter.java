/*
 * Builds the text of each validation error by concatenating its arguments into a fixed English
 * sentence, and every caller shares one instance from getInstance. Nothing is escaped or checked:
 * a null argument shows as "null", and the caller passes type labels, names and lists already
 * formatted, e.g. "[rg1, rg2]". The arguments name and other keep their order in the sentence, so
 * swapping them changes which partition each root is said to belong to.
 */
package weblogic.management.configuration;

/**
 * The messages of the configuration validators, one plain English sentence each.
 */
public class ManagementConfigValidatorsTextFormatter {
  /**
   * Created when the class is initialised; the instance holds no state.
   */
  private static final ManagementConfigValidatorsTextFormatter INSTANCE = new ManagementConfigValidatorsTextFormatter();

  public static ManagementConfigValidatorsTextFormatter getInstance() {
    return INSTANCE;
  }

  // Follows "<type> <name>" in the message of ResourceGroupTemplateValidator, which appends the resources.
  public String getCheckDirectTargOfRes(String type) {
    // With type "Partition" the sentence ends "...of a Partition is targeted through its resource
    // group: ", and the caller then appends the list, e.g. "[app2]".
    return " has resources that are targeted directly, but a resource in a resource group of a " + type
        + " is targeted through its resource group: ";
  }

  /**
   * E.g. ("Partition", "p1", "template T from resource groups [rg1, rg2]") gives the full message
   * the tests expect.
   */
  public String getCheckPartRGUniqueMsg(String type, String name, String duplicates) {
    return type + " " + name + " references a resource group template from more than one resource group: "
        + duplicates;
  }

  /**
   * The reserved name is printed as passed, e.g. DOMAIN, whatever letter case the rejected name
   * had.
   */
  public String getCheckPartNameNotDomainMsg(String reserved) {
    return "A partition or partition template can not be named " + reserved + " in any letter case.";
  }

  /**
   * E.g. ("Partition", "Sales", "sales") gives "Partition name Sales differs only in letter case
   * from the name sales.".
   */
  public String getCheckPartNameClashMsg(String type, String name, String clash) {
    return type + " name " + name + " differs only in letter case from the name " + clash + ".";
  }

  /**
   * invalidChars is inserted verbatim, so its form, e.g. "[ , !]", is set by the caller.
   */
  public String getCheckNameNotContainInvalidCharactersMsg(String name, String invalidChars) {
    return "The name " + name + " contains the invalid characters " + invalidChars
        + "; only letters, digits, '_', '.' and '-' are allowed.";
  }

  /**
   * reason follows the colon, e.g. the IOException message "Invalid file path".
   */
  public String getCheckSystemAndUserRootParentsForPartitionMsg(String name, String reason) {
    return "The parents of the system and user file system roots of partition " + name
        + " can not be determined: " + reason;
  }

  /**
   * Used when the system root has no parent directory, as for root "/".
   */
  public String getCheckNullSystemRootParentForPartitionMsg(String name) {
    return "The system file system root of partition " + name + " has no parent directory.";
  }

  public String getCheckNullUserRootParentForPartitionMsg(String name) {
    return "The user file system root of partition " + name + " has no parent directory.";
  }

  public String getCheckSameSystemAndUserRootForPartitionMsg(String name) {
    return "The system and user file system roots of partition " + name + " are the same.";
  }

  public String getCheckSameSystemRootsForPartitionsMsg(String name, String other) {
    return "Partitions " + name + " and " + other + " have the same system file system root.";
  }

  /**
   * name owns the system root and other owns the user root; the reverse pairing uses the next
   * method.
   */
  public String getCheckSameSystemRootUserRootForPartitionsMsg(String name, String other) {
    return "The system file system root of partition " + name + " is the user file system root of partition "
        + other + ".";
  }

  public String getCheckSameUserRootSystemRootForPartitionsMsg(String name, String other) {
    return "The user file system root of partition " + name + " is the system file system root of partition "
        + other + ".";
  }

  public String getCheckSameUserRootsForPartitionsMsg(String name, String other) {
    return "Partitions " + name + " and " + other + " have the same user file system root.";
  }

  public String getCheckSameSystemRootParentsForPartitionsMsg(String name, String other) {
    return "The system file system roots of partitions " + name + " and " + other + " have the same parent.";
  }

  /**
   * The system root belongs to name and the user root to other; the next method covers the
   * reverse.
   */
  public String getCheckSameSystemRootUserRootParentsForPartitionsMsg(String name, String other) {
    return "The system file system root of partition " + name + " and the user file system root of partition "
        + other + " have the same parent.";
  }

  public String getCheckSameUserRootSystemRootParentsForPartitionsMsg(String name, String other) {
    return "The user file system root of partition " + name + " and the system file system root of partition "
        + other + " have the same parent.";
  }

  public String getCheckSameUserRootParentsForPartitionsMsg(String name, String other) {
    return "The user file system roots of partitions " + name + " and " + other + " have the same parent.";
  }

  /**
   * description opens the sentence, e.g. "Partition p1", and duplicates follows it, e.g.
   * "Application:app1 [rgA, rgB]".
   */
  public String getCheckResourceUniqInRg(String description, String duplicates) {
    return description + " defines resources of the same type and name more than once: " + duplicates;
  }
}
