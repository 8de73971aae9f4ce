-- Cascading deletes of webdb (MariaDB), loaded by .ci/db-setup after the other scripts.
-- Deleting a DBObject (forceDelete -> Factory.synStoreDelete) deletes only its own row and marks
-- the objects of its subList() as deleted in memory: the rows of those sub objects are left to the
-- database. Each relation below is one list that a subList() adds, as <child column> -> <parent>.
-- The rows of another table are deleted by a trigger on the parent, so a child that a screen
-- stores before its new parent is saved is still taken. A table whose rows hang under rows of the
-- same table (ParentID) deletes its sub rows through a foreign key, and its trigger deletes the
-- children of the whole subtree before the row goes (foreign key actions fire no triggers).
-- Left to the program: devicelocation.ParentID (the web export copies a location with the
-- ParentID of the source database, and the device tree deletes only locations without
-- sub-locations) and opcvariable.ParentID (rows of the OPC collector, deleted per device).

SET FOREIGN_KEY_CHECKS = 0;

ALTER TABLE net
  ADD CONSTRAINT fk_net_parentid FOREIGN KEY IF NOT EXISTS (ParentID) REFERENCES net (netID) ON DELETE CASCADE;
ALTER TABLE contractgroup
  ADD CONSTRAINT fk_contractgroup_parentid FOREIGN KEY IF NOT EXISTS (ParentID) REFERENCES contractgroup (contractgroupID) ON DELETE CASCADE;
ALTER TABLE tariffgroup
  ADD CONSTRAINT fk_tariffgroup_parentid FOREIGN KEY IF NOT EXISTS (ParentID) REFERENCES tariffgroup (tariffgroupID) ON DELETE CASCADE;
ALTER TABLE clearinggroup
  ADD CONSTRAINT fk_clearinggroup_parentid FOREIGN KEY IF NOT EXISTS (ParentID) REFERENCES clearinggroup (clearinggroupID) ON DELETE CASCADE;
ALTER TABLE reportgroup
  ADD CONSTRAINT fk_reportgroup_parentid FOREIGN KEY IF NOT EXISTS (ParentID) REFERENCES reportgroup (reportgroupID) ON DELETE CASCADE;
ALTER TABLE curvegroup
  ADD CONSTRAINT fk_curvegroup_parentid FOREIGN KEY IF NOT EXISTS (ParentID) REFERENCES curvegroup (curvegroupID) ON DELETE CASCADE;
ALTER TABLE dbgroup
  ADD CONSTRAINT fk_dbgroup_parentid FOREIGN KEY IF NOT EXISTS (ParentID) REFERENCES dbgroup (dbgroupID) ON DELETE CASCADE;
SET FOREIGN_KEY_CHECKS = 1;

DELIMITER //
DROP TRIGGER IF EXISTS device_delete//
CREATE TRIGGER device_delete AFTER DELETE ON device FOR EACH ROW
BEGIN
  DELETE FROM channel WHERE DeviceID = OLD.deviceID;
  DELETE FROM devicepara WHERE DeviceID = OLD.deviceID;
  DELETE FROM mbusdevice WHERE DeviceID = OLD.deviceID;
END//
DROP TRIGGER IF EXISTS channel_delete//
CREATE TRIGGER channel_delete AFTER DELETE ON channel FOR EACH ROW
BEGIN
  DELETE FROM channelcontractrel WHERE ChannelID = OLD.channelID;
  DELETE FROM channelmbusrel WHERE ChannelID = OLD.channelID;
  DELETE FROM channelmeterrel WHERE ChannelID = OLD.channelID;
END//
DROP TRIGGER IF EXISTS dataset_delete//
CREATE TRIGGER dataset_delete AFTER DELETE ON dataset FOR EACH ROW
BEGIN
  DELETE FROM channeldata WHERE DataSetID = OLD.datasetID;
END//
DROP TRIGGER IF EXISTS clearingset_delete//
CREATE TRIGGER clearingset_delete AFTER DELETE ON clearingset FOR EACH ROW
BEGIN
  DELETE FROM clearingdata WHERE ClearingSetID = OLD.clearingsetID;
END//
DROP TRIGGER IF EXISTS medium_delete//
CREATE TRIGGER medium_delete AFTER DELETE ON medium FOR EACH ROW
BEGIN
  DELETE FROM net WHERE MediumID = OLD.mediumID;
  DELETE FROM contractgroup WHERE MediumID = OLD.mediumID;
END//
DROP TRIGGER IF EXISTS net_delete//
CREATE TRIGGER net_delete BEFORE DELETE ON net FOR EACH ROW
BEGIN
  DELETE FROM measurepos WHERE NetID IN (WITH RECURSIVE t(id) AS (SELECT OLD.netID UNION ALL
    SELECT x.netID FROM net x JOIN t ON x.ParentID = t.id) SELECT id FROM t);
  DELETE FROM objectinfo WHERE NetID IN (WITH RECURSIVE t(id) AS (SELECT OLD.netID UNION ALL
    SELECT x.netID FROM net x JOIN t ON x.ParentID = t.id) SELECT id FROM t);
END//
DROP TRIGGER IF EXISTS measurepos_delete//
CREATE TRIGGER measurepos_delete AFTER DELETE ON measurepos FOR EACH ROW
BEGIN
  DELETE FROM mpdatasource WHERE MeasurePosID = OLD.measureposID;
  DELETE FROM mpfactor WHERE MeasurePosID = OLD.measureposID;
  DELETE FROM mptimerange WHERE MeasurePosID = OLD.measureposID;
  DELETE FROM objectinfo WHERE MeasurePosID = OLD.measureposID;
END//
DROP TRIGGER IF EXISTS mpdatasource_delete//
CREATE TRIGGER mpdatasource_delete AFTER DELETE ON mpdatasource FOR EACH ROW
BEGIN
  DELETE FROM mpsourcedata WHERE MPDataSourceID = OLD.mpdatasourceID;
  DELETE FROM mpformula WHERE MPDataSourceID = OLD.mpdatasourceID;
END//
DROP TRIGGER IF EXISTS meter_delete//
CREATE TRIGGER meter_delete AFTER DELETE ON meter FOR EACH ROW
BEGIN
  DELETE FROM objectinfo WHERE MeterID = OLD.meterID;
  DELETE FROM meterdata WHERE MeterID = OLD.meterID;
  DELETE FROM checkdate WHERE MeterID = OLD.meterID;
  DELETE FROM channelmeterrel WHERE MeterID = OLD.meterID;
  DELETE FROM structuredatasource WHERE MeterID = OLD.meterID;
END//
DROP TRIGGER IF EXISTS fodocument_delete//
CREATE TRIGGER fodocument_delete AFTER DELETE ON fodocument FOR EACH ROW
BEGIN
  DELETE FROM fodocumentversion WHERE FODocumentID = OLD.fodocumentID;
END//
DROP TRIGGER IF EXISTS structure_delete//
CREATE TRIGGER structure_delete AFTER DELETE ON structure FOR EACH ROW
BEGIN
  DELETE FROM objectinfo WHERE StructureID = OLD.structureID;
  DELETE FROM structuredatasource WHERE StructureID = OLD.structureID;
  DELETE FROM visualelement WHERE StructureID = OLD.structureID;
  DELETE FROM structurefunction WHERE StructureID = OLD.structureID;
END//
DROP TRIGGER IF EXISTS monitoring_delete//
CREATE TRIGGER monitoring_delete AFTER DELETE ON monitoring FOR EACH ROW
BEGIN
  DELETE FROM objectinfo WHERE MonitoringID = OLD.monitoringID;
  DELETE FROM monitoringobject WHERE MonitoringID = OLD.monitoringID;
  DELETE FROM timerange WHERE MonitoringID = OLD.monitoringID;
  DELETE FROM job WHERE MonitoringID = OLD.monitoringID;
END//
DROP TRIGGER IF EXISTS contract_delete//
CREATE TRIGGER contract_delete AFTER DELETE ON contract FOR EACH ROW
BEGIN
  DELETE FROM objectinfo WHERE ContractID = OLD.contractID;
  DELETE FROM price WHERE ContractID = OLD.contractID;
  DELETE FROM contracttariffrel WHERE ContractID = OLD.contractID;
  DELETE FROM co2value WHERE ContractID = OLD.contractID;
  DELETE FROM channelcontractrel WHERE ContractID = OLD.contractID;
  DELETE FROM mpcontractrel WHERE ContractID = OLD.contractID;
  DELETE FROM metercontractrel WHERE ContractID = OLD.contractID;
END//
DROP TRIGGER IF EXISTS clearingpoint_delete//
CREATE TRIGGER clearingpoint_delete AFTER DELETE ON clearingpoint FOR EACH ROW
BEGIN
  DELETE FROM objectinfo WHERE ClearingPointID = OLD.clearingpointID;
  DELETE FROM cpdatasource WHERE ClearingPointID = OLD.clearingpointID;
END//
DROP TRIGGER IF EXISTS report_delete//
CREATE TRIGGER report_delete AFTER DELETE ON report FOR EACH ROW
BEGIN
  DELETE FROM objectinfo WHERE ReportID = OLD.reportID;
  DELETE FROM reportobject WHERE ReportID = OLD.reportID;
  DELETE FROM reportmedium WHERE ReportID = OLD.reportID;
  DELETE FROM job WHERE ReportID = OLD.reportID;
END//
DROP TRIGGER IF EXISTS metertype_delete//
CREATE TRIGGER metertype_delete AFTER DELETE ON metertype FOR EACH ROW
BEGIN
  DELETE FROM meter WHERE MeterTypeID = OLD.metertypeID;
END//
DROP TRIGGER IF EXISTS factorgroup_delete//
CREATE TRIGGER factorgroup_delete AFTER DELETE ON factorgroup FOR EACH ROW
BEGIN
  DELETE FROM factordata WHERE FactorGroupID = OLD.factorgroupID;
END//
DROP TRIGGER IF EXISTS gradtag_delete//
CREATE TRIGGER gradtag_delete AFTER DELETE ON gradtag FOR EACH ROW
BEGIN
  DELETE FROM gradtagdata WHERE GradTagID = OLD.gradtagID;
END//
DROP TRIGGER IF EXISTS contractgroup_delete//
CREATE TRIGGER contractgroup_delete BEFORE DELETE ON contractgroup FOR EACH ROW
BEGIN
  DELETE FROM contract WHERE ContractGroupID IN (WITH RECURSIVE t(id) AS (SELECT OLD.contractgroupID UNION ALL
    SELECT x.contractgroupID FROM contractgroup x JOIN t ON x.ParentID = t.id) SELECT id FROM t);
END//
DROP TRIGGER IF EXISTS tariffgroup_delete//
CREATE TRIGGER tariffgroup_delete BEFORE DELETE ON tariffgroup FOR EACH ROW
BEGIN
  DELETE FROM tariff WHERE TariffGroupID IN (WITH RECURSIVE t(id) AS (SELECT OLD.tariffgroupID UNION ALL
    SELECT x.tariffgroupID FROM tariffgroup x JOIN t ON x.ParentID = t.id) SELECT id FROM t);
END//
DROP TRIGGER IF EXISTS tariff_delete//
CREATE TRIGGER tariff_delete AFTER DELETE ON tariff FOR EACH ROW
BEGIN
  DELETE FROM tarifftime WHERE TariffID = OLD.tariffID;
END//
DROP TRIGGER IF EXISTS clearinggroup_delete//
CREATE TRIGGER clearinggroup_delete BEFORE DELETE ON clearinggroup FOR EACH ROW
BEGIN
  DELETE FROM clearingpoint WHERE ClearingGroupID IN (WITH RECURSIVE t(id) AS (SELECT OLD.clearinggroupID UNION ALL
    SELECT x.clearinggroupID FROM clearinggroup x JOIN t ON x.ParentID = t.id) SELECT id FROM t);
END//
DROP TRIGGER IF EXISTS billing_delete//
CREATE TRIGGER billing_delete AFTER DELETE ON billing FOR EACH ROW
BEGIN
  DELETE FROM billingsource WHERE BillingID = OLD.billingID;
END//
DROP TRIGGER IF EXISTS reportgroup_delete//
CREATE TRIGGER reportgroup_delete BEFORE DELETE ON reportgroup FOR EACH ROW
BEGIN
  DELETE FROM report WHERE ReportGroupID IN (WITH RECURSIVE t(id) AS (SELECT OLD.reportgroupID UNION ALL
    SELECT x.reportgroupID FROM reportgroup x JOIN t ON x.ParentID = t.id) SELECT id FROM t);
END//
DROP TRIGGER IF EXISTS address_delete//
CREATE TRIGGER address_delete AFTER DELETE ON address FOR EACH ROW
BEGIN
  DELETE FROM addressdatasource WHERE AddressID = OLD.addressID;
  DELETE FROM sourcegroup WHERE AddressID = OLD.addressID;
END//
DROP TRIGGER IF EXISTS sourcegroup_delete//
CREATE TRIGGER sourcegroup_delete AFTER DELETE ON sourcegroup FOR EACH ROW
BEGIN
  DELETE FROM sourceobject WHERE SourceGroupID = OLD.sourcegroupID;
END//
DROP TRIGGER IF EXISTS analyses_delete//
CREATE TRIGGER analyses_delete AFTER DELETE ON analyses FOR EACH ROW
BEGIN
  DELETE FROM analysesdata WHERE AnalysesID = OLD.analysesID;
END//
DROP TRIGGER IF EXISTS dbcalendar_delete//
CREATE TRIGGER dbcalendar_delete AFTER DELETE ON dbcalendar FOR EACH ROW
BEGIN
  DELETE FROM dbcalendarday WHERE DBCalendarID = OLD.dbcalendarID;
END//
DROP TRIGGER IF EXISTS dbchart_delete//
CREATE TRIGGER dbchart_delete AFTER DELETE ON dbchart FOR EACH ROW
BEGIN
  DELETE FROM dbchartobject WHERE DBChartID = OLD.dbchartID;
END//
DROP TRIGGER IF EXISTS template_delete//
CREATE TRIGGER template_delete AFTER DELETE ON template FOR EACH ROW
BEGIN
  DELETE FROM templatedata WHERE TemplateID = OLD.templateID;
END//
DROP TRIGGER IF EXISTS curvegroup_delete//
CREATE TRIGGER curvegroup_delete BEFORE DELETE ON curvegroup FOR EACH ROW
BEGIN
  DELETE FROM curve WHERE CurveGroupID IN (WITH RECURSIVE t(id) AS (SELECT OLD.curvegroupID UNION ALL
    SELECT x.curvegroupID FROM curvegroup x JOIN t ON x.ParentID = t.id) SELECT id FROM t);
END//
DROP TRIGGER IF EXISTS curve_delete//
CREATE TRIGGER curve_delete AFTER DELETE ON curve FOR EACH ROW
BEGIN
  DELETE FROM curvedata WHERE CurveID = OLD.curveID;
END//
DROP TRIGGER IF EXISTS userview_delete//
CREATE TRIGGER userview_delete AFTER DELETE ON userview FOR EACH ROW
BEGIN
  DELETE FROM userobject WHERE UserViewID = OLD.userviewID;
END//
DROP TRIGGER IF EXISTS dbgroup_delete//
CREATE TRIGGER dbgroup_delete BEFORE DELETE ON dbgroup FOR EACH ROW
BEGIN
  DELETE FROM dbuser WHERE DBGroupID IN (WITH RECURSIVE t(id) AS (SELECT OLD.dbgroupID UNION ALL
    SELECT x.dbgroupID FROM dbgroup x JOIN t ON x.ParentID = t.id) SELECT id FROM t);
END//
DROP TRIGGER IF EXISTS jobrequest_delete//
CREATE TRIGGER jobrequest_delete AFTER DELETE ON jobrequest FOR EACH ROW
BEGIN
  DELETE FROM jobrequestpara WHERE JobRequestID = OLD.jobrequestID;
END//
DROP TRIGGER IF EXISTS balance_delete//
CREATE TRIGGER balance_delete AFTER DELETE ON balance FOR EACH ROW
BEGIN
  DELETE FROM balanceobject WHERE BalanceID = OLD.balanceID;
END//
DROP TRIGGER IF EXISTS onlinegroup_delete//
CREATE TRIGGER onlinegroup_delete AFTER DELETE ON onlinegroup FOR EACH ROW
BEGIN
  DELETE FROM onlinesource WHERE OnlineGroupID = OLD.onlinegroupID;
END//
DROP TRIGGER IF EXISTS qrcode_delete//
CREATE TRIGGER qrcode_delete AFTER DELETE ON qrcode FOR EACH ROW
BEGIN
  DELETE FROM qrdata WHERE QRCodeID = OLD.qrcodeID;
END//
DROP TRIGGER IF EXISTS mqttclient_delete//
CREATE TRIGGER mqttclient_delete AFTER DELETE ON mqttclient FOR EACH ROW
BEGIN
  DELETE FROM mqtttopic WHERE MQTTClientID = OLD.mqttclientID;
END//
-- DeviceLocation (devices): the list holds only devices not marked ToDelete. A device marked
-- ToDelete keeps its location id after the location is deleted (the device tree deletes a
-- location once its devices are marked), and the AutoDeleteThread removes it with its data.
DROP TRIGGER IF EXISTS devicelocation_delete//
CREATE TRIGGER devicelocation_delete AFTER DELETE ON devicelocation FOR EACH ROW
  DELETE FROM device WHERE DeviceLocationID = OLD.DeviceLocationID AND (ToDelete IS NULL OR ToDelete = 0)//
DELIMITER ;

-- Rows whose parent is already gone (a database that held data before this script).
DELETE FROM channel WHERE DeviceID NOT IN (SELECT DeviceID FROM device);
DELETE FROM devicepara WHERE DeviceID NOT IN (SELECT DeviceID FROM device);
DELETE FROM mbusdevice WHERE DeviceID NOT IN (SELECT DeviceID FROM device);
DELETE FROM channelcontractrel WHERE ChannelID NOT IN (SELECT ChannelID FROM channel);
DELETE FROM channelmeterrel WHERE ChannelID NOT IN (SELECT ChannelID FROM channel)
  OR MeterID NOT IN (SELECT MeterID FROM meter);
DELETE FROM channelmbusrel WHERE ChannelID NOT IN (SELECT ChannelID FROM channel);
DELETE FROM channeldata WHERE DataSetID NOT IN (SELECT DataSetID FROM dataset);
DELETE FROM clearingdata WHERE ClearingSetID NOT IN (SELECT ClearingSetID FROM clearingset);
DELETE FROM net WHERE MediumID NOT IN (SELECT MediumID FROM medium);
DELETE FROM net WHERE ParentID NOT IN (SELECT NetID FROM net);
DELETE FROM measurepos WHERE NetID NOT IN (SELECT NetID FROM net);
DELETE FROM mpdatasource WHERE MeasurePosID NOT IN (SELECT MeasurePosID FROM measurepos);
DELETE FROM mpfactor WHERE MeasurePosID NOT IN (SELECT MeasurePosID FROM measurepos);
DELETE FROM mptimerange WHERE MeasurePosID NOT IN (SELECT MeasurePosID FROM measurepos);
DELETE FROM mpsourcedata WHERE MPDataSourceID NOT IN (SELECT MPDataSourceID FROM mpdatasource);
DELETE FROM mpformula WHERE MPDataSourceID NOT IN (SELECT MPDataSourceID FROM mpdatasource);
DELETE FROM meter WHERE MeterTypeID NOT IN (SELECT MeterTypeID FROM metertype);
DELETE FROM meterdata WHERE MeterID NOT IN (SELECT MeterID FROM meter);
DELETE FROM checkdate WHERE MeterID NOT IN (SELECT MeterID FROM meter);
DELETE FROM structuredatasource WHERE StructureID NOT IN (SELECT StructureID FROM structure);
DELETE FROM structuredatasource WHERE MeterID IS NOT NULL AND MeterID NOT IN (SELECT MeterID FROM meter);
DELETE FROM fodocumentversion WHERE FODocumentID NOT IN (SELECT FODocumentID FROM fodocument);
DELETE FROM visualelement WHERE StructureID NOT IN (SELECT StructureID FROM structure);
DELETE FROM structurefunction WHERE StructureID NOT IN (SELECT StructureID FROM structure);
DELETE FROM factordata WHERE FactorGroupID NOT IN (SELECT FactorGroupID FROM factorgroup);
DELETE FROM gradtagdata WHERE GradTagID NOT IN (SELECT GradTagID FROM gradtag);
DELETE FROM monitoringobject WHERE MonitoringID NOT IN (SELECT MonitoringID FROM monitoring);
DELETE FROM job WHERE MonitoringID > 0 AND MonitoringID NOT IN (SELECT MonitoringID FROM monitoring);
DELETE FROM timerange WHERE MonitoringID NOT IN (SELECT MonitoringID FROM monitoring);
DELETE FROM contractgroup WHERE ParentID NOT IN (SELECT ContractGroupID FROM contractgroup);
DELETE FROM contractgroup WHERE MediumID NOT IN (SELECT MediumID FROM medium);
DELETE FROM contract WHERE ContractGroupID NOT IN (SELECT ContractGroupID FROM contractgroup);
DELETE FROM price WHERE ContractID NOT IN (SELECT ContractID FROM contract);
DELETE FROM contracttariffrel WHERE ContractID NOT IN (SELECT ContractID FROM contract);
DELETE FROM co2value WHERE ContractID NOT IN (SELECT ContractID FROM contract);
DELETE FROM channelcontractrel WHERE ContractID NOT IN (SELECT ContractID FROM contract);
DELETE FROM mpcontractrel WHERE ContractID NOT IN (SELECT ContractID FROM contract);
DELETE FROM metercontractrel WHERE ContractID NOT IN (SELECT ContractID FROM contract);
DELETE FROM tariffgroup WHERE ParentID NOT IN (SELECT TariffGroupID FROM tariffgroup);
DELETE FROM tariff WHERE TariffGroupID NOT IN (SELECT TariffGroupID FROM tariffgroup);
DELETE FROM tarifftime WHERE TariffID NOT IN (SELECT TariffID FROM tariff);
DELETE FROM clearinggroup WHERE ParentID NOT IN (SELECT ClearingGroupID FROM clearinggroup);
DELETE FROM clearingpoint WHERE ClearingGroupID NOT IN (SELECT ClearingGroupID FROM clearinggroup);
DELETE FROM cpdatasource WHERE ClearingPointID NOT IN (SELECT ClearingPointID FROM clearingpoint);
DELETE FROM billingsource WHERE BillingID NOT IN (SELECT BillingID FROM billing);
DELETE FROM reportgroup WHERE ParentID NOT IN (SELECT ReportGroupID FROM reportgroup);
DELETE FROM report WHERE ReportGroupID NOT IN (SELECT ReportGroupID FROM reportgroup);
DELETE FROM reportobject WHERE ReportID NOT IN (SELECT ReportID FROM report);
DELETE FROM job WHERE ReportID > 0 AND ReportID NOT IN (SELECT ReportID FROM report);
DELETE FROM reportmedium WHERE ReportID NOT IN (SELECT ReportID FROM report);
DELETE FROM addressdatasource WHERE AddressID NOT IN (SELECT AddressID FROM address);
DELETE FROM sourcegroup WHERE AddressID NOT IN (SELECT AddressID FROM address);
DELETE FROM sourceobject WHERE SourceGroupID NOT IN (SELECT SourceGroupID FROM sourcegroup);
DELETE FROM analysesdata WHERE AnalysesID NOT IN (SELECT AnalysesID FROM analyses);
DELETE FROM dbcalendarday WHERE DBCalendarID NOT IN (SELECT DBCalendarID FROM dbcalendar);
DELETE FROM dbchartobject WHERE DBChartID NOT IN (SELECT DBChartID FROM dbchart);
DELETE FROM templatedata WHERE TemplateID NOT IN (SELECT TemplateID FROM template);
DELETE FROM curvegroup WHERE ParentID NOT IN (SELECT CurveGroupID FROM curvegroup);
DELETE FROM curve WHERE CurveGroupID NOT IN (SELECT CurveGroupID FROM curvegroup);
DELETE FROM curvedata WHERE CurveID NOT IN (SELECT CurveID FROM curve);
DELETE FROM userobject WHERE UserViewID NOT IN (SELECT UserViewID FROM userview);
DELETE FROM dbgroup WHERE ParentID NOT IN (SELECT DBGroupID FROM dbgroup);
DELETE FROM dbuser WHERE DBGroupID NOT IN (SELECT DBGroupID FROM dbgroup);
DELETE FROM jobrequestpara WHERE JobRequestID NOT IN (SELECT JobRequestID FROM jobrequest);
DELETE FROM balanceobject WHERE BalanceID NOT IN (SELECT BalanceID FROM balance);
DELETE FROM onlinesource WHERE OnlineGroupID NOT IN (SELECT OnlineGroupID FROM onlinegroup);
DELETE FROM qrdata WHERE QRCodeID NOT IN (SELECT QRCodeID FROM qrcode);
DELETE FROM mqtttopic WHERE MQTTClientID NOT IN (SELECT MQTTClientID FROM mqttclient);
