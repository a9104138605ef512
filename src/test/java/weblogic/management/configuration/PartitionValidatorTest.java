/*
 * Tests PartitionValidator.validatePartitions on domains of proxy beans from
 * configstub.Beans.bean, plus checkReferenceToRGTs, checkConflictOfResourceNames and
 * getFileNamePrefix directly. Helpers build partitions, groups, apps and data sources, and default
 * roots put each partition's roots under their own parents. validate turns success into "valid"
 * and an IllegalArgumentException into its message, so each case compares exact text. bean() links
 * each held bean to its holder as Parent, and the prefix lookups depend on these links.
 */
package weblogic.management.configuration;

import static configstub.Beans.bean;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import weblogic.j2ee.descriptor.wl.JDBCDataSourceBean;
import weblogic.j2ee.descriptor.wl.JDBCDataSourceParamsBean;

public class PartitionValidatorTest {

  /**
   * Two partitions may each hold a group rg1 with app app1, because duplicates are only rejected
   * within one partition. The partition template uses its own roots, so it shares no parent with
   * p1 or p2, and only one group refers to template T1.
   */
  @Test
  public void acceptsValidDomain() {
    ResourceGroupTemplateMBean template = bean(ResourceGroupTemplateMBean.class, "Name", "T1");
    PartitionMBean p1 = partition("p1", group("rg1", app("app1"), dataSource("ds1", "TwoPhaseCommit")),
        bean(ResourceGroupMBean.class, "Name", "rg2", "ResourceGroupTemplate", template));
    // Type is given as "PartitionTemplate"; without it getType would answer "Partition", the
    // interface name less "MBean".
    PartitionMBean template1 = bean(PartitionMBean.class, "Name", "pt1", "Type", "PartitionTemplate",
        "SystemFileSystem", bean(PartitionFileSystemMBean.class, "Root", "/srv/system/pt1/root"),
        "UserFileSystem", bean(PartitionFileSystemMBean.class, "Root", "/srv/user/pt1/root"));
    DomainMBean domain = bean(DomainMBean.class, "Name", "d",
        "Partitions", new PartitionMBean[] {p1, partition("p2", group("rg1", app("app1")))},
        "PartitionTemplates", new PartitionMBean[] {template1});

    assertEquals("valid", validate(domain));
  }

  @Test
  public void rejectsBadNames() {
    // '!' appears twice in the name but only once in the expected list.
    assertEquals("The name a b!! contains the invalid characters [ , !]; only letters, digits, '_', '.' and '-' are allowed.",
        validate(partition("a b!!")));
    // "DoMaIn" is refused under the reserved name DOMAIN, so the comparison ignores letter case.
    assertEquals("A partition or partition template can not be named DOMAIN in any letter case.",
        validate(partition("DoMaIn")));
    // A partition and a partition template are compared with each other too; both are built with
    // partition(), so both report type Partition.
    assertEquals("Partition name Sales differs only in letter case from the name sales.",
        validate(bean(DomainMBean.class, "Name", "d", "Partitions", new PartitionMBean[] {partition("Sales")},
            "PartitionTemplates", new PartitionMBean[] {partition("sales")})));
  }

  @Test
  public void rejectsBadFileSystems() {
    // The canonical form of "/" has no parent, so only the system root is reported.
    assertEquals("The system file system root of partition p1 has no parent directory.",
        validate(partition("p1", "/", "/srv/user/p1/root")));
    assertEquals("The user file system root of partition p1 has no parent directory.",
        validate(partition("p1", "/srv/system/p1/root", "/")));
    // The NUL character makes File.getCanonicalFile throw an IOException, and its message "Invalid
    // file path" becomes the reason.
    assertEquals("The parents of the system and user file system roots of partition p1 can not be determined: Invalid file path",
        validate(partition("p1", "/srv/a\0b", "/srv/user/p1/root")));
    // "/srv/p1/../p1/root" becomes "/srv/p1/root" once canonical, so both roots are the same
    // directory.
    assertEquals("The system and user file system roots of partition p1 are the same.",
        validate(partition("p1", "/srv/p1/root", "/srv/p1/../p1/root")));

    // p1's roots have parents /srv/a and /srv/b. In the four cases with a shared root the parents
    // match as well, yet the message about the shared root is expected, so roots are compared
    // before parents.
    PartitionMBean p1 = partition("p1", "/srv/a/system", "/srv/b/user");
    // /srv/c/../a/system becomes /srv/a/system, p1's system root, once canonical.
    assertEquals("Partitions p1 and p2 have the same system file system root.",
        validate(p1, partition("p2", "/srv/c/../a/system", "/srv/d/user")));
    assertEquals("The system file system root of partition p1 is the user file system root of partition p2.",
        validate(p1, partition("p2", "/srv/c/system", "/srv/a/system")));
    assertEquals("The user file system root of partition p1 is the system file system root of partition p2.",
        validate(p1, partition("p2", "/srv/b/user", "/srv/d/user")));
    assertEquals("Partitions p1 and p2 have the same user file system root.",
        validate(p1, partition("p2", "/srv/c/system", "/srv/b/user")));

    // /srv/a/system2 is a different root but shares parent /srv/a with p1's system root.
    assertEquals("The system file system roots of partitions p1 and p2 have the same parent.",
        validate(p1, partition("p2", "/srv/a/system2", "/srv/d/user")));
    // p2's user root /srv/a/user has parent /srv/a, the parent of p1's system root.
    assertEquals("The system file system root of partition p1 and the user file system root of partition p2 have the same parent.",
        validate(p1, partition("p2", "/srv/c/system", "/srv/a/user")));
    // p2's system root /srv/b/system shares parent /srv/b with p1's user root.
    assertEquals("The user file system root of partition p1 and the system file system root of partition p2 have the same parent.",
        validate(p1, partition("p2", "/srv/b/system", "/srv/d/user")));
    // /srv/b/user2 shares parent /srv/b with p1's user root /srv/b/user.
    assertEquals("The user file system roots of partitions p1 and p2 have the same parent.",
        validate(p1, partition("p2", "/srv/c/system", "/srv/b/user2")));
  }

  @Test
  public void skipsFileSystemChecksOfPartitionWithoutRoot() {
    // p1's system root "/" has no parent, but its user root is null, so p1's file system checks
    // are skipped and the domain is valid.
    assertEquals("valid", validate(partition("p1", "/", null), partition("p2")));
  }

  @Test
  public void rejectsDirectlyTargetedResource() {
    // Only app2 has targets; app1 has none because an array property that was never set answers an
    // empty array, so the list is [app2].
    AppDeploymentMBean targeted = bean(AppDeploymentMBean.class, "Name", "app2",
        "Targets", new TargetMBean[] {bean(TargetMBean.class, "Name", "server1")});
    // "Partition" is p1's getType answer, the interface name less "MBean".
    assertEquals("Partition p1 has resources that are targeted directly, but a resource in a resource group of a "
        + "Partition is targeted through its resource group: [app2]",
        validate(partition("p1", group("rg1", app("app1")), group("rg2", targeted))));
  }

  @Test
  public void rejectsTemplateReferencedTwice() {
    // rg1 and rg2 share template T; rg3 refers to none and is left out of the report.
    ResourceGroupTemplateMBean template = bean(ResourceGroupTemplateMBean.class, "Name", "T");
    ResourceGroupMBean[] groups = {
        bean(ResourceGroupMBean.class, "Name", "rg1", "ResourceGroupTemplate", template),
        bean(ResourceGroupMBean.class, "Name", "rg2", "ResourceGroupTemplate", template), group("rg3")};
    assertEquals("template T from resource groups [rg1, rg2]", PartitionValidator.checkReferenceToRGTs(groups).toString());
    assertEquals("Partition p1 references a resource group template from more than one resource group: "
        + "template T from resource groups [rg1, rg2]", validate(partition("p1", groups)));
    // One group with no template gives an empty report, whose toString is "".
    assertEquals("", PartitionValidator.checkReferenceToRGTs(new ResourceGroupMBean[] {group("rg1")}).toString());
  }

  @Test
  public void rejectsResourceDefinedTwice() {
    // An app is labelled "Application", and the groups that define it follow in brackets.
    assertEquals("Partition p1 defines resources of the same type and name more than once: Application:app1 [rgA, rgB]",
        validate(partition("p1", group("rgA", app("app1")), group("rgB", app("app1")))));
    // The data source named app1 has another type, so it does not clash with the app.
    assertEquals("valid", validate(partition("p1", group("rgA", app("app1")), group("rgB", dataSource("app1", null)))));
  }

  @Test
  public void rejectsLLRDataSource() {
    // The OnePhaseCommit source in rg1 passes; only the LoggingLastResource source in rg2 is
    // reported, with its partition and group.
    assertEquals("LLR datasources can not be deployed in a partition. partition:p1; ResourceGroup:rg2; LLR:ds2",
        validate(partition("p1", group("rg1", dataSource("ds1", "OnePhaseCommit")),
            group("rg2", dataSource("ds2", "LoggingLastResource")))));
  }

  @Test
  public void comparesGroupResourcesWithDomainResources() {
    // The domain's app1 and ds1 match rg1's in type and name, so each is listed with rg1 and the
    // domain's name d.
    DomainMBean domain = bean(DomainMBean.class, "Name", "d",
        "AppDeployments", new AppDeploymentMBean[] {app("app1")},
        "SystemResources", new SystemResourceMBean[] {dataSource("ds1", null)});
    ResourceGroupMBean[] groups = {group("rg1", app("app1"), dataSource("ds1", null))};

    String conflicts = PartitionValidator.checkConflictOfResourceNames(domain, groups, "Partition p1").toString();
    // contains is used instead of equals, so only each entry's presence is checked and not the
    // order; the text doubles as the failure message.
    assertTrue(conflicts, conflicts.startsWith("Partition p1 defines resources of the same type and name more than once: "));
    assertTrue(conflicts, conflicts.contains("Application:app1 [rg1, d]"));
    assertTrue(conflicts, conflicts.contains("JDBCSystemResource:ds1 [rg1, d]"));
    // With a null domain only the groups are compared, and one group alone has no duplicates.
    assertEquals("", PartitionValidator.checkConflictOfResourceNames(null, groups, "Partition p1").toString());
  }

  @Test
  public void findsFileNamePrefix() {
    AppDeploymentMBean inTemplate = app("app1");
    // ':' is not allowed in a file name, so "T:1" appears as "T_1" in the prefix.
    ResourceGroupTemplateMBean template = bean(ResourceGroupTemplateMBean.class, "Name", "T:1",
        "AppDeployments", new AppDeploymentMBean[] {inTemplate}, "SystemResources", new SystemResourceMBean[] {dataSource("ds1", null)});
    // This bean is a different object from the template's ds1 but has the same type and name, and
    // it is still expected to take the template's prefix.
    JDBCSystemResourceMBean fromTemplate = dataSource("ds1", null);
    // app2 sits in a group that refers to the template, but the template has no app2, so the
    // partition's prefix is expected.
    AppDeploymentMBean notFromTemplate = app("app2");
    AppDeploymentMBean inPlainGroup = app("app3");
    // The partition is built only for the Parent links bean() sets: each resource to its group and
    // each group to P/1.
    partition("P/1", bean(ResourceGroupMBean.class, "Name", "rg1", "ResourceGroupTemplate", template,
        "SystemResources", new SystemResourceMBean[] {fromTemplate}, "AppDeployments", new AppDeploymentMBean[] {notFromTemplate}),
        group("rg2", inPlainGroup));

    assertEquals("resource-group-templates/T_1/", PartitionValidator.getFileNamePrefix(inTemplate));
    assertEquals("resource-group-templates/T_1/", PartitionValidator.getFileNamePrefix(fromTemplate));
    // '/' in "P/1" is replaced as well, giving P_1.
    assertEquals("partitions/P_1/", PartitionValidator.getFileNamePrefix(notFromTemplate));
    assertEquals("partitions/P_1/", PartitionValidator.getFileNamePrefix(inPlainGroup));
    // app4 has no parent, so its prefix is empty.
    assertEquals("", PartitionValidator.getFileNamePrefix(app("app4")));
  }

  /**
   * A null root is kept as given, and the file system bean then answers null from getRoot.
   */
  private static PartitionMBean partition(String name, String systemRoot, String userRoot, ResourceGroupMBean... groups) {
    return bean(PartitionMBean.class, "Name", name,
        "SystemFileSystem", bean(PartitionFileSystemMBean.class, "Root", systemRoot),
        "UserFileSystem", bean(PartitionFileSystemMBean.class, "Root", userRoot),
        "ResourceGroups", groups);
  }

  private static PartitionMBean partition(String name, ResourceGroupMBean... groups) {
    // With distinct names, partitions get distinct parents /srv/system/<name> and /srv/user/<name>
    // and pass the file system checks.
    return partition(name, "/srv/system/" + name + "/root", "/srv/user/" + name + "/root", groups);
  }

  private static ResourceGroupMBean group(String name, ConfigurationMBean... resources) {
    // The stand-in keeps the apps among "AppDeployments" and the system resources among "SystemResources".
    return bean(ResourceGroupMBean.class, "Name", name, "AppDeployments", resources, "SystemResources", resources);
  }

  private static AppDeploymentMBean app(String name) {
    return bean(AppDeploymentMBean.class, "Name", name);
  }

  /**
   * protocol may be null; only "LoggingLastResource" is expected to be rejected.
   */
  private static JDBCSystemResourceMBean dataSource(String name, String protocol) {
    return bean(JDBCSystemResourceMBean.class, "Name", name, "JDBCResource", bean(JDBCDataSourceBean.class,
        "JDBCDataSourceParams", bean(JDBCDataSourceParamsBean.class, "GlobalTransactionsProtocol", protocol)));
  }

  /**
   * The domain has no partition templates or resources at domain level; those getters answer empty
   * arrays.
   */
  private static String validate(PartitionMBean... partitions) {
    return validate(bean(DomainMBean.class, "Name", "d", "Partitions", partitions));
  }

  /**
   * Only IllegalArgumentException is turned into text; any other exception fails the test.
   */
  private static String validate(DomainMBean domain) {
    try {
      PartitionValidator.validatePartitions(domain);
      return "valid";
    } catch (IllegalArgumentException e) {
      return e.getMessage();
    }
  }
}
