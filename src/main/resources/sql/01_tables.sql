-- Tables of webdb (MariaDB, lower_case_table_names=1), loaded by .ci/db-setup in name order.
-- Ids come from getdbkey (03_getdbkey.sql); dates are DATETIME; numeric columns are
-- nullable because the program writes zero as NULL.

CREATE TABLE address (
  `addressID` BIGINT NOT NULL,
  `name` TEXT NULL,
  `DESCRIPTION` TEXT NULL,
  `TimeStamp` DATETIME NULL,
  `city` TEXT NULL,
  `DBUserID` BIGINT NULL,
  `EMail` TEXT NULL,
  `Fax` TEXT NULL,
  `Firma` TEXT NULL,
  `FirstName` TEXT NULL,
  `lastName` TEXT NULL,
  `PostalCode` TEXT NULL,
  `State` TEXT NULL,
  `Street` TEXT NULL,
  `TelePhone` TEXT NULL,
  PRIMARY KEY (`addressID`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE addressdatasource (
  `AddressDataSourceID` BIGINT NOT NULL,
  `Name` TEXT NULL,
  `Description` TEXT NULL,
  `TimeStamp` DATETIME NULL,
  `addressid` BIGINT NULL,
  `channelid` BIGINT NULL,
  `ClearingPointID` BIGINT NULL,
  `MBusChannel` TEXT NULL,
  `measureposid` BIGINT NULL,
  `SourceAddress` INT NULL,
  `ValidFrom` DATETIME NULL,
  `ValidTill` DATETIME NULL,
  `ViewFactor` DOUBLE NULL,
  `ViewType` INT NULL,
  `ViewUnit` TEXT NULL,
  `Type` INT NULL,
  `SourceAddressID` BIGINT NULL,
  `MBusDeviceID` BIGINT NULL,
  `MBusType` INT NULL,
  PRIMARY KEY (`AddressDataSourceID`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE analyses (
  `analysesID` BIGINT NOT NULL,
  `name` TEXT NULL,
  `DESCRIPTION` TEXT NULL,
  `TimeStamp` DATETIME NULL,
  `ChannelID` BIGINT NULL,
  `DBUserID` BIGINT NULL,
  `type` INT NULL,
  PRIMARY KEY (`analysesID`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE analysesdata (
  `analysesdataID` BIGINT NOT NULL,
  `NAME` TEXT NULL,
  `DESCRIPTION` TEXT NULL,
  `TimeStamp` DATETIME NULL,
  `AnalysesID` BIGINT NULL,
  `changedHours` DOUBLE NULL,
  `changedPower` DOUBLE NULL,
  `changedWorkPrice` DOUBLE NULL,
  `costPower` DOUBLE NULL,
  `currentHours` DOUBLE NULL,
  `currentPower` DOUBLE NULL,
  `currentWorkPrice` DOUBLE NULL,
  `deliveryCosts` DOUBLE NULL,
  `economy` DOUBLE NULL,
  `economyPercent` DOUBLE NULL,
  `lowering` DOUBLE NULL,
  `LoweringCount` DOUBLE NULL,
  `Month` DATETIME NULL,
  `Work` DOUBLE NULL,
  PRIMARY KEY (`analysesdataID`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE balance (
  `balanceID` BIGINT NOT NULL,
  `NAME` TEXT NULL,
  `DESCRIPTION` TEXT NULL,
  `TimeStamp` DATETIME NULL,
  `FromTime` DATETIME NULL,
  `MediumID` BIGINT NULL,
  `NetID` BIGINT NULL,
  `parentid` BIGINT NULL,
  `StructureID` BIGINT NULL,
  `TillTime` DATETIME NULL,
  `type` INT NULL,
  PRIMARY KEY (`balanceID`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE balanceobject (
  `BalanceObjectID` BIGINT NOT NULL,
  `Name` TEXT NULL,
  `Description` TEXT NULL,
  `TimeStamp` DATETIME NULL,
  `BalanceID` BIGINT NULL,
  `CalcValue` DOUBLE NULL,
  `CorrectedValue` DOUBLE NULL,
  `MeasurePosID` BIGINT NULL,
  `MediumID` BIGINT NULL,
  `StructureDataSourceID` BIGINT NULL,
  `Type` INT NULL,
  `Value` DOUBLE NULL,
  `FromTime` DATETIME NULL,
  `TillTime` DATETIME NULL,
  PRIMARY KEY (`BalanceObjectID`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE billing (
  `billingID` BIGINT NOT NULL,
  `name` TEXT NULL,
  `DESCRIPTION` TEXT NULL,
  `TimeStamp` DATETIME NULL,
  `AddressID` BIGINT NULL,
  `BillingNr` BIGINT NULL,
  `ClearingPointID` BIGINT NULL,
  `DBUserID` BIGINT NULL,
  `FromTime` DATETIME NULL,
  `StructureID` BIGINT NULL,
  `TillTime` DATETIME NULL,
  `Type` INT NULL,
  PRIMARY KEY (`billingID`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE billingsource (
  `BillingSourceID` BIGINT NOT NULL,
  `Name` TEXT NULL,
  `Description` TEXT NULL,
  `TimeStamp` DATETIME NULL,
  `ChannelID` BIGINT NULL,
  `ContractID` BIGINT NULL,
  `CostHT` DOUBLE NULL,
  `CostNT` DOUBLE NULL,
  `ErrorCode` INT NULL,
  `Factor` DOUBLE NULL,
  `FromDataSet` TEXT NULL,
  `FromDataSetID` BIGINT NULL,
  `FromTime` DATETIME NULL,
  `IsIn` INT NULL,
  `MeasurePosID` BIGINT NULL,
  `MediumID` BIGINT NULL,
  `PriceHT` DOUBLE NULL,
  `PriceNT` DOUBLE NULL,
  `Tax` DOUBLE NULL,
  `TillDataSet` TEXT NULL,
  `TillDataSetID` BIGINT NULL,
  `TillTime` DATETIME NULL,
  `Type` INT NULL,
  `ValueHT` DOUBLE NULL,
  `ValueNT` DOUBLE NULL,
  `BillingID` BIGINT NULL,
  PRIMARY KEY (`BillingSourceID`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE bookmark (
  `bookmarkID` BIGINT NOT NULL,
  `NAME` TEXT NULL,
  `DESCRIPTION` TEXT NULL,
  `TimeStamp` DATETIME NULL,
  `CreateTime` DATETIME NULL,
  `DBObjectID` BIGINT NULL,
  `DBObjectType` INT NULL,
  `DBUserID` BIGINT NULL,
  `Height` INT NULL,
  `PosX` INT NULL,
  `PosY` INT NULL,
  `Stored` TINYINT(1) NULL,
  `type` INT NULL,
  `Width` INT NULL,
  PRIMARY KEY (`bookmarkID`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE channel (
  `channelid` BIGINT NOT NULL,
  `Name` TEXT NULL,
  `Description` TEXT NULL,
  `TimeStamp` DATETIME NULL,
  `AbnahmeStellenID` TEXT NULL,
  `AOB` TEXT NULL,
  `BrennstoffID` TEXT NULL,
  `ChannelAddress` TEXT NULL,
  `ChannelNr` INT NULL,
  `CurveID` BIGINT NULL,
  `deviceid` BIGINT NULL,
  `Factor` DOUBLE NULL,
  `FreeUnit` TEXT NULL,
  `Hidden` INT NULL,
  `ImportName` TEXT NULL,
  `LastDataID` BIGINT NULL,
  `MALO` TEXT NULL,
  `MaxValue` DOUBLE NULL,
  `MeasureTypeID` BIGINT NULL,
  `MediumID` BIGINT NULL,
  `MeterName` TEXT NULL,
  `MinValue` DOUBLE NULL,
  `NameInReport` TEXT NULL,
  `NetID` BIGINT NULL,
  `OBIS` TEXT NULL,
  `Offset` DOUBLE NULL,
  `OverFlow` DOUBLE NULL,
  `Period` INT NULL,
  `PeriodDirect` INT NULL,
  `PeriodFirst` INT NULL,
  `Register` INT NULL,
  `ResultTime` DATETIME NULL,
  `ShortName` TEXT NULL,
  `StructureDataSourceID` BIGINT NULL,
  `StructureID` BIGINT NULL,
  `Type` INT NULL,
  `WebDisabled` INT NULL,
  `WebDisablePower` INT NULL,
  `WebFactor` DOUBLE NULL,
  `WebPowerUnit` TEXT NULL,
  `WebUnit` TEXT NULL,
  `Status` INT NULL,
  `ReplaceValue` DOUBLE NULL,
  PRIMARY KEY (`channelid`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE channelcontractrel (
  `channelcontractrelID` BIGINT NOT NULL,
  `NAME` TEXT NULL,
  `DESCRIPTION` TEXT NULL,
  `TimeStamp` DATETIME NULL,
  `ChannelID` BIGINT NULL,
  `ContractID` BIGINT NULL,
  `ValidFrom` DATETIME NULL,
  `ValidTill` DATETIME NULL,
  PRIMARY KEY (`channelcontractrelID`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE channeldata (
  `channelNr` INT NOT NULL,
  `CorrectedType` INT NULL,
  `CorrectedValue` DOUBLE NULL,
  `DataSetID` BIGINT NOT NULL,
  `type` INT NULL,
  `Value` DOUBLE NULL,
  PRIMARY KEY (DataSetID, ChannelNr)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE channelmbusrel (
  `ChannelMBusRelID` BIGINT NOT NULL,
  `Name` TEXT NULL,
  `Description` TEXT NULL,
  `TimeStamp` DATETIME NULL,
  `ChannelID` BIGINT NULL,
  `MBusDeviceID` BIGINT NULL,
  `Position` INT NULL,
  `ValidFrom` DATETIME NULL,
  PRIMARY KEY (`ChannelMBusRelID`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE channelmeterrel (
  `channelmeterrelID` BIGINT NOT NULL,
  `NAME` TEXT NULL,
  `DESCRIPTION` TEXT NULL,
  `TimeStamp` DATETIME NULL,
  `ChannelID` BIGINT NULL,
  `MeterID` BIGINT NULL,
  `ValidFrom` DATETIME NULL,
  PRIMARY KEY (`channelmeterrelID`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE checkdate (
  `checkdateID` BIGINT NOT NULL,
  `Name` TEXT NULL,
  `Description` TEXT NULL,
  `TimeStamp` DATETIME NULL,
  `CheckDate` DATETIME NULL,
  `MeterDataID` BIGINT NULL,
  `MeterID` BIGINT NULL,
  `Type` INT NULL,
  PRIMARY KEY (`checkdateID`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE clearingdata (
  `ClearingDataID` BIGINT NOT NULL,
  `TimeStamp` DATETIME NULL,
  `ClearingSetID` BIGINT NULL,
  `Obis` TEXT NULL,
  `PhaseState` INT NULL,
  `Text` TEXT NULL,
  `Value` DOUBLE NULL,
  PRIMARY KEY (`ClearingDataID`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE clearinggroup (
  `ClearingGroupID` BIGINT NOT NULL,
  `Name` TEXT NULL,
  `Description` TEXT NULL,
  `TimeStamp` DATETIME NULL,
  `ParentID` BIGINT NULL,
  `DBUserID` BIGINT NULL,
  PRIMARY KEY (`ClearingGroupID`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE clearingpoint (
  `ClearingPointID` BIGINT NOT NULL,
  `Name` TEXT NULL,
  `Description` TEXT NULL,
  `TimeStamp` DATETIME NULL,
  `City` TEXT NULL,
  `ClearingGroupID` BIGINT NULL,
  `CPDataSourceID` BIGINT NULL,
  `EMail` TEXT NULL,
  `Fax` TEXT NULL,
  `Firma` TEXT NULL,
  `FirstName` TEXT NULL,
  `LastName` TEXT NULL,
  `Period` INT NULL,
  `PostalCode` TEXT NULL,
  `ReportFeed` TEXT NULL,
  `Street` TEXT NULL,
  `Telephone` TEXT NULL,
  `ReportHead` TEXT NULL,
  `DBUserID` BIGINT NULL,
  PRIMARY KEY (`ClearingPointID`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE clearingset (
  `clearingsetID` BIGINT NOT NULL,
  `Name` TEXT NULL,
  `Description` TEXT NULL,
  `TimeStamp` DATETIME NULL,
  `DeviceID` BIGINT NULL,
  `Month` INT NULL,
  `period` INT NULL,
  `Status` INT NULL,
  `Year` INT NULL,
  PRIMARY KEY (`clearingsetID`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE co2value (
  `co2valueID` BIGINT NOT NULL,
  `NAME` TEXT NULL,
  `DESCRIPTION` TEXT NULL,
  `TimeStamp` DATETIME NULL,
  `ContractID` BIGINT NULL,
  `ValidFrom` DATETIME NULL,
  `Value` DOUBLE NULL,
  PRIMARY KEY (`co2valueID`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE computer (
  `computerID` BIGINT NOT NULL,
  `name` TEXT NULL,
  `DESCRIPTION` TEXT NULL,
  `TimeStamp` DATETIME NULL,
  `IP` TEXT NULL,
  PRIMARY KEY (`computerID`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE contract (
  `contractid` BIGINT NOT NULL,
  `Name` TEXT NULL,
  `Description` TEXT NULL,
  `TimeStamp` DATETIME NULL,
  `ContractGroupID` BIGINT NULL,
  `IsDefault` INT NULL,
  `MediumID` BIGINT NULL,
  `PriceID` BIGINT NULL,
  `Tax` DOUBLE NULL,
  `type` INT NULL,
  `DBUserID` BIGINT NULL,
  PRIMARY KEY (`contractid`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE contractgroup (
  `contractgroupID` BIGINT NOT NULL,
  `name` TEXT NULL,
  `DESCRIPTION` TEXT NULL,
  `TimeStamp` DATETIME NULL,
  `DBUserID` BIGINT NULL,
  `MediumID` BIGINT NULL,
  `ParentID` BIGINT NULL,
  PRIMARY KEY (`contractgroupID`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE contracttariffrel (
  `ContractTariffRelID` BIGINT NOT NULL,
  `Name` TEXT NULL,
  `Description` TEXT NULL,
  `TimeStamp` DATETIME NULL,
  `DBCalendarID` BIGINT NULL,
  `TariffID` BIGINT NULL,
  `ValidFrom` DATETIME NULL,
  `ValidTill` DATETIME NULL,
  `ContractID` BIGINT NULL,
  PRIMARY KEY (`ContractTariffRelID`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE cpdatasource (
  `CPDataSourceID` BIGINT NOT NULL,
  `Name` TEXT NULL,
  `Description` TEXT NULL,
  `TimeStamp` DATETIME NULL,
  `Bounds` DOUBLE NULL,
  `ChannelID` BIGINT NULL,
  `ClearingPointID` BIGINT NULL,
  `ContractID` BIGINT NULL,
  `MeasurePosID` BIGINT NULL,
  `MediumID` BIGINT NULL,
  `Percents` DOUBLE NULL,
  `ValidFrom` DATETIME NULL,
  `ValidTill` DATETIME NULL,
  `Visible` TINYINT(1) NULL,
  `Type` INT NULL,
  PRIMARY KEY (`CPDataSourceID`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE curve (
  `CurveID` BIGINT NOT NULL,
  `Name` TEXT NULL,
  `Description` TEXT NULL,
  `TimeStamp` DATETIME NULL,
  `CurveGroupID` BIGINT NULL,
  `CurveType` INT NULL,
  `Type` INT NULL,
  PRIMARY KEY (`CurveID`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE curvedata (
  `CurveDataID` BIGINT NOT NULL,
  `Name` TEXT NULL,
  `Description` TEXT NULL,
  `TimeStamp` DATETIME NULL,
  `Value` DOUBLE NULL,
  `CurveID` BIGINT NULL,
  `DayType` INT NULL,
  PRIMARY KEY (`CurveDataID`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE curvegroup (
  `curvegroupID` BIGINT NOT NULL,
  `NAME` TEXT NULL,
  `DESCRIPTION` TEXT NULL,
  `TimeStamp` DATETIME NULL,
  `DBUserID` BIGINT NULL,
  `parentID` BIGINT NULL,
  PRIMARY KEY (`curvegroupID`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE dataset (
  `datasetid` BIGINT NOT NULL,
  `timestamp` DATETIME NULL,
  `DeviceID` BIGINT NULL,
  `Period` INT NULL,
  `Status` INT NULL,
  PRIMARY KEY (`datasetid`),
  UNIQUE KEY uix_dataset (DeviceID, TimeStamp, Period)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE dbbuffer (
  `dbbufferID` BIGINT NOT NULL,
  `NAME` TEXT NULL,
  `DESCRIPTION` TEXT NULL,
  `TimeStamp` DATETIME NULL,
  `City` TEXT NULL,
  `FirstName` TEXT NULL,
  `lastName` TEXT NULL,
  `Latitude` TEXT NULL,
  `Longitude` TEXT NULL,
  `MobileNumber` TEXT NULL,
  `ObjectNumber` TEXT NULL,
  `parentid` BIGINT NULL,
  `PostalCode` TEXT NULL,
  `SerialNumber` TEXT NULL,
  `status` INT NULL,
  `Street` TEXT NULL,
  `StreetNumber` TEXT NULL,
  PRIMARY KEY (`dbbufferID`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE dbcalendar (
  `dbcalendarID` BIGINT NOT NULL,
  `NAME` TEXT NULL,
  `DESCRIPTION` TEXT NULL,
  `TimeStamp` DATETIME NULL,
  `Type` INT NULL,
  PRIMARY KEY (`dbcalendarID`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE dbcalendarday (
  `dbcalendardayID` BIGINT NOT NULL,
  `NAME` TEXT NULL,
  `DESCRIPTION` TEXT NULL,
  `TimeStamp` DATETIME NULL,
  `Day` INT NULL,
  `DBCalendarID` BIGINT NULL,
  `Month` INT NULL,
  `Type` INT NULL,
  `Year` INT NULL,
  PRIMARY KEY (`dbcalendardayID`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE dbchart (
  `dbchartID` BIGINT NOT NULL,
  `name` TEXT NULL,
  `DESCRIPTION` TEXT NULL,
  `TimeStamp` DATETIME NULL,
  `DBUserID` BIGINT NULL,
  `FromTime` DATETIME NULL,
  `Period` INT NULL,
  `Power` TINYINT(1) NULL,
  `TillTime` DATETIME NULL,
  `TimeType` INT NULL,
  `Title` TEXT NULL,
  `type` INT NULL,
  PRIMARY KEY (`dbchartID`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE dbchartobject (
  `dbchartobjectID` BIGINT NOT NULL,
  `NAME` TEXT NULL,
  `DESCRIPTION` TEXT NULL,
  `TimeStamp` DATETIME NULL,
  `DBChartID` BIGINT NULL,
  `ObjectID` BIGINT NULL,
  `ObjectTypeID` INT NULL,
  `SortNo` INT NULL,
  `timetype` INT NULL,
  PRIMARY KEY (`dbchartobjectID`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE dbevent (
  `dbeventID` BIGINT NOT NULL,
  `name` TEXT NULL,
  `DESCRIPTION` TEXT NULL,
  `timestamp` DATETIME NULL,
  `ChannelID` BIGINT NULL,
  `ChannelNr` INT NULL,
  `Channelstatus` INT NULL,
  `DBMessageID` BIGINT NULL,
  `deviceid` BIGINT NULL,
  `Identifier` BIGINT NULL,
  `Objekt` TEXT NULL,
  `ObjektHL` TEXT NULL,
  `SarisAnswer` TEXT NULL,
  `SarisResult` INT NULL,
  `SarisStatus` INT NULL,
  `SarisTryCount` INT NULL,
  `SecValue` DOUBLE NULL,
  `Status` INT NULL,
  `TargetID` BIGINT NULL,
  `TrySendTime` DATETIME NULL,
  `Type` INT NULL,
  `Unit` TEXT NULL,
  `Value` DOUBLE NULL,
  PRIMARY KEY (`dbeventID`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE dbgroup (
  `dbgroupID` BIGINT NOT NULL,
  `NAME` TEXT NULL,
  `DESCRIPTION` TEXT NULL,
  `TimeStamp` DATETIME NULL,
  `CanWrite` TINYINT(1) NULL,
  `ParentID` BIGINT NULL,
  `PictureID` BIGINT NULL,
  `Special` INT NULL,
  `Type` INT NULL,
  PRIMARY KEY (`dbgroupID`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE dbkey (
  name VARCHAR(100) NOT NULL,
  `id` BIGINT NULL,
  PRIMARY KEY (name)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE dblicence (
  `dblicenceID` BIGINT NOT NULL,
  `NAME` TEXT NULL,
  `DESCRIPTION` TEXT NULL,
  `TimeStamp` DATETIME NULL,
  `data` LONGBLOB NULL,
  PRIMARY KEY (`dblicenceID`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE dbmessage (
  `dbmessageID` BIGINT NOT NULL,
  `NAME` TEXT NULL,
  `DESCRIPTION` TEXT NULL,
  `timestamp` DATETIME NULL,
  `deviceid` BIGINT NULL,
  `Message` TEXT NULL,
  `Source` TEXT NULL,
  `Status` INT NULL,
  `Subject` TEXT NULL,
  `Target` TEXT NULL,
  `Type` INT NULL,
  PRIMARY KEY (`dbmessageID`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE dbmodem (
  `dbmodemID` BIGINT NOT NULL,
  `NAME` TEXT NULL,
  `DESCRIPTION` TEXT NULL,
  `TimeStamp` DATETIME NULL,
  `Baud` INT NULL,
  `Bit` INT NULL,
  `ComputerID` BIGINT NULL,
  `FileName` TEXT NULL,
  `FirstInit` TEXT NULL,
  `IsActive` TINYINT(1) NULL,
  `OwnTelephone` TEXT NULL,
  `Parity` INT NULL,
  `PortName` TEXT NULL,
  `PortType` INT NULL,
  `SecInit` TEXT NULL,
  `ThirdInit` TEXT NULL,
  `Type` INT NULL,
  `UseDSR` TINYINT(1) NULL,
  `UseRTS` TINYINT(1) NULL,
  PRIMARY KEY (`dbmodemID`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE dbnetfile (
  `dbnetfileID` BIGINT NOT NULL,
  `NAME` TEXT NULL,
  `DESCRIPTION` TEXT NULL,
  `TimeStamp` DATETIME NULL,
  `type` INT NULL,
  PRIMARY KEY (`dbnetfileID`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE dbproperty (
  `dbpropertyID` BIGINT NOT NULL,
  `NAME` TEXT NULL,
  `DESCRIPTION` TEXT NULL,
  `TimeStamp` DATETIME NULL,
  `CanRead` TINYINT(1) NULL,
  `CanWrite` TINYINT(1) NULL,
  `DBUserID` BIGINT NULL,
  `ObjectID` BIGINT NULL,
  `ObjectType` INT NULL,
  PRIMARY KEY (`dbpropertyID`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE dbselectdata (
  `dbSelectDataID` BIGINT NOT NULL,
  `NAME` TEXT NULL,
  `DESCRIPTION` TEXT NULL,
  `TimeStamp` DATETIME NULL,
  `type` INT NULL,
  PRIMARY KEY (`dbSelectDataID`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE dbuser (
  `dbuserID` BIGINT NOT NULL,
  `NAME` TEXT NULL,
  `DESCRIPTION` TEXT NULL,
  `TimeStamp` DATETIME NULL,
  `Active` TINYINT(1) NULL,
  `bequeath` TINYINT(1) NULL,
  `CanWrite` TINYINT(1) NULL,
  `City` TEXT NULL,
  `CreatorID` BIGINT NULL,
  `DBGroupID` BIGINT NULL,
  `EMail` TEXT NULL,
  `Fax` TEXT NULL,
  `FirstName` TEXT NULL,
  `LastIP` TEXT NULL,
  `LastName` TEXT NULL,
  `LastPasswordChange` DATETIME NULL,
  `Locale` TEXT NULL,
  `Login` TEXT NULL,
  `Password` TEXT NULL,
  `Passwordtype` INT NULL,
  `PostalCode` TEXT NULL,
  `RequestCount` INT NULL,
  `Special` INT NULL,
  `State` TEXT NULL,
  `Street` TEXT NULL,
  `TelePhone` TEXT NULL,
  `VisualDB` TEXT NULL,
  PRIMARY KEY (`dbuserID`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE dbuserfolder (
  `dbuserfolderID` BIGINT NOT NULL,
  `NAME` TEXT NULL,
  `DESCRIPTION` TEXT NULL,
  `TimeStamp` DATETIME NULL,
  `CanWrite` TINYINT(1) NULL,
  `DBUserID` BIGINT NULL,
  `Path` TEXT NULL,
  PRIMARY KEY (`dbuserfolderID`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE dbuserlocation (
  `dbuserlocationID` BIGINT NOT NULL,
  `NAME` TEXT NULL,
  `DESCRIPTION` TEXT NULL,
  `TimeStamp` DATETIME NULL,
  `DBUserID` BIGINT NULL,
  PRIMARY KEY (`dbuserlocationID`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE dbuserlocationrel (
  `dbuserlocationrelID` BIGINT NOT NULL,
  `name` TEXT NULL,
  `DESCRIPTION` TEXT NULL,
  `TimeStamp` DATETIME NULL,
  `DBUserID` BIGINT NULL,
  `DBUserLocationID` BIGINT NULL,
  `UserViewID` BIGINT NULL,
  PRIMARY KEY (`dbuserlocationrelID`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE dbversion (
  `dbversionid` BIGINT NOT NULL,
  `timestamp` DATETIME NULL,
  PRIMARY KEY (`dbversionid`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE dbwatch (
  `dbwatchID` BIGINT NOT NULL,
  `Name` TEXT NULL,
  `DESCRIPTION` TEXT NULL,
  `TimeStamp` DATETIME NULL,
  `Counter` BIGINT NULL,
  `TimeUsed` BIGINT NULL,
  PRIMARY KEY (`dbwatchID`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE device (
  `DeviceID` BIGINT NOT NULL,
  `Name` TEXT NULL,
  `Description` TEXT NULL,
  `TimeStamp` DATETIME NULL,
  `AddressUpdate` BIGINT NULL,
  `ChannelCheckTime` BIGINT NULL,
  `ChannelID` BIGINT NULL,
  `City` TEXT NULL,
  `ClearingSetID` BIGINT NULL,
  `ComLine` TEXT NULL,
  `CompressDays` INT NULL,
  `CompressPeriod` INT NULL,
  `CompressTill` BIGINT NULL,
  `DataChangeTime` BIGINT NULL,
  `DeleteOlderThan` INT NULL,
  `DeviceDescription` TEXT NULL,
  `DeviceLocationID` BIGINT NULL,
  `DeviceParaID` BIGINT NULL,
  `DevicePictureID` BIGINT NULL,
  `FTPHost` TEXT NULL,
  `FTPPassword` TEXT NULL,
  `FTPPort` INT NULL,
  `FTPUser` TEXT NULL,
  `ImportDir` TEXT NULL,
  `ImportGMTOffset` INT NULL,
  `ImportJobID` BIGINT NULL,
  `ImportName` TEXT NULL,
  `JDBCConnectorID` BIGINT NULL,
  `JDBCSelect` TEXT NULL,
  `JDBCTableDesc` TEXT NULL,
  `JobID` BIGINT NULL,
  `Latitude` DOUBLE NULL,
  `LockAddress` INT NULL,
  `Longitude` DOUBLE NULL,
  `Maintenance` BIGINT NULL,
  `Manufactor` TEXT NULL,
  `MBusMedium` INT NULL,
  `MeterID` BIGINT NULL,
  `MeterName` TEXT NULL,
  `MobileNumber` TEXT NULL,
  `MSL4Device` BIGINT NULL,
  `MSL5Device` BIGINT NULL,
  `ObjectNo` TEXT NULL,
  `Period` INT NULL,
  `PictureID` BIGINT NULL,
  `PostalCode` TEXT NULL,
  `PrimaryAddress` INT NULL,
  `Rechenwerk` TEXT NULL,
  `RetryCount` INT NULL,
  `SecAddress` TEXT NULL,
  `SerialNumber` TEXT NULL,
  `ShortName` TEXT NULL,
  `ShowAllChannels` INT NULL,
  `SourceHost` TEXT NULL,
  `SourceID` TEXT NULL,
  `SourceInstance` TEXT NULL,
  `SourceName` TEXT NULL,
  `SourcePassword` TEXT NULL,
  `SourceUser` TEXT NULL,
  `Status` INT NULL,
  `StoreType` INT NULL,
  `Street` TEXT NULL,
  `StreetNumber` TEXT NULL,
  `SubType` INT NULL,
  `SyncChannel` INT NULL,
  `Type` INT NULL,
  `ToDelete` INT NULL,
  PRIMARY KEY (`DeviceID`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE deviceerror (
  `deviceerrorID` BIGINT NOT NULL,
  `TimeStamp` DATETIME NULL,
  `DeviceID` BIGINT NULL,
  `RetryCount` BIGINT NULL,
  `StatusError` BIGINT NULL,
  PRIMARY KEY (`deviceerrorID`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE devicelocation (
  `devicelocationID` BIGINT NOT NULL,
  `name` TEXT NULL,
  `DESCRIPTION` TEXT NULL,
  `TimeStamp` DATETIME NULL,
  `City` TEXT NULL,
  `DBUserID` BIGINT NULL,
  `EMail` TEXT NULL,
  `Fax` TEXT NULL,
  `Firma` TEXT NULL,
  `FirstName` TEXT NULL,
  `ImportName` TEXT NULL,
  `LastName` TEXT NULL,
  `Latitude` DOUBLE NULL,
  `Longitude` DOUBLE NULL,
  `ObjectNo` TEXT NULL,
  `ParentID` BIGINT NULL,
  `PostalCode` TEXT NULL,
  `SecName` TEXT NULL,
  `State` TEXT NULL,
  `Street` TEXT NULL,
  `TelePhone` TEXT NULL,
  PRIMARY KEY (`devicelocationID`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE devicepara (
  `deviceparaID` BIGINT NOT NULL,
  `NAME` TEXT NULL,
  `DESCRIPTION` TEXT NULL,
  `TimeStamp` DATETIME NULL,
  `DeviceID` BIGINT NULL,
  `Type` INT NULL,
  `Value` TEXT NULL,
  PRIMARY KEY (`deviceparaID`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE devicepicture (
  `devicepictureID` BIGINT NOT NULL,
  `NAME` TEXT NULL,
  `DESCRIPTION` TEXT NULL,
  `TimeStamp` DATETIME NULL,
  `data` LONGBLOB NULL,
  `DeviceID` BIGINT NULL,
  `Height` INT NULL,
  `MeterDataID` BIGINT NULL,
  `PosX` INT NULL,
  `PosY` INT NULL,
  `type` INT NULL,
  `Width` INT NULL,
  PRIMARY KEY (`devicepictureID`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE devicestate (
  `devicestateID` BIGINT NOT NULL,
  `Name` TEXT NULL,
  `Description` TEXT NULL,
  `TimeStamp` DATETIME NULL,
  `DeviceID` BIGINT NULL,
  `DeviceTime` DATETIME NULL,
  `FirstPeriod` DATETIME NULL,
  `LastPeriod` DATETIME NULL,
  `SerialNr` TEXT NULL,
  `SumMessage` INT NULL,
  `SumWea` INT NULL,
  `VersionNr` TEXT NULL,
  PRIMARY KEY (`devicestateID`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE dwdcity (
  `dwdcityID` BIGINT NOT NULL,
  `NAME` TEXT NULL,
  `DESCRIPTION` TEXT NULL,
  `TimeStamp` DATETIME NULL,
  `latitude` DOUBLE NULL,
  `longitude` DOUBLE NULL,
  `stationid` INT NULL,
  `stationkennung` TEXT NULL,
  PRIMARY KEY (`dwdcityID`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE eventtype (
  `eventtypeID` BIGINT NOT NULL,
  `NAME` TEXT NULL,
  `DESCRIPTION` TEXT NULL,
  `TimeStamp` DATETIME NULL,
  `ClassName` TEXT NULL,
  `EMail` TEXT NULL,
  `fileName` TEXT NULL,
  `RetryTime` INT NULL,
  `Type` INT NULL,
  PRIMARY KEY (`eventtypeID`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE factordata (
  `factordataID` BIGINT NOT NULL,
  `Name` TEXT NULL,
  `Description` TEXT NULL,
  `TimeStamp` DATETIME NULL,
  `FactorGroupID` BIGINT NULL,
  `ValidFrom` DATETIME NULL,
  `Value` DOUBLE NULL,
  PRIMARY KEY (`factordataID`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE factorgroup (
  `factorgroupID` BIGINT NOT NULL,
  `NAME` TEXT NULL,
  `DESCRIPTION` TEXT NULL,
  `TimeStamp` DATETIME NULL,
  `DBUserID` BIGINT NULL,
  `parentID` BIGINT NULL,
  `type` INT NULL,
  PRIMARY KEY (`factorgroupID`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE fodocument (
  `fodocumentID` BIGINT NOT NULL,
  `NAME` TEXT NULL,
  `DESCRIPTION` TEXT NULL,
  `TimeStamp` DATETIME NULL,
  PRIMARY KEY (`fodocumentID`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE fodocumentversion (
  `fodocumentversionID` BIGINT NOT NULL,
  `NAME` TEXT NULL,
  `DESCRIPTION` TEXT NULL,
  `TimeStamp` DATETIME NULL,
  `data` LONGBLOB NULL,
  `DBUserID` BIGINT NULL,
  `FileDate` DATETIME NULL,
  `FileSize` BIGINT NULL,
  `FODocumentID` BIGINT NULL,
  PRIMARY KEY (`fodocumentversionID`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE gradtag (
  `GradTagID` BIGINT NOT NULL,
  `Name` TEXT NULL,
  `Description` TEXT NULL,
  `TimeStamp` DATETIME NULL,
  `ChannelID` BIGINT NULL,
  `City` TEXT NULL,
  `DataFrom` DATETIME NULL,
  `DataTill` DATETIME NULL,
  `GradTagDataID` BIGINT NULL,
  `PostalCode` INT NULL,
  PRIMARY KEY (`GradTagID`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE gradtagdata (
  `gradtagdataID` BIGINT NOT NULL,
  `TimeStamp` DATETIME NULL,
  `GradTagID` BIGINT NULL,
  `gradtagzahl` DOUBLE NULL,
  `gradtagzahlAVG` DOUBLE NULL,
  `heizgradtage` DOUBLE NULL,
  `heizgradtageAVG` DOUBLE NULL,
  `temperatur` DOUBLE NULL,
  `temperaturAVG` DOUBLE NULL,
  `temperaturHeiztage` DOUBLE NULL,
  `temperaturHeiztageAVG` DOUBLE NULL,
  PRIMARY KEY (`gradtagdataID`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE importjob (
  `importjobID` BIGINT NOT NULL,
  `NAME` TEXT NULL,
  `DESCRIPTION` TEXT NULL,
  `TimeStamp` DATETIME NULL,
  `DBUserID` BIGINT NULL,
  `lastError` TEXT NULL,
  `MQTTClientID` BIGINT NULL,
  `sourceFolder` TEXT NULL,
  `SourceHost` TEXT NULL,
  `sourceInstance` TEXT NULL,
  `sourceName` TEXT NULL,
  `sourcePassword` TEXT NULL,
  `sourcePort` INT NULL,
  `sourceUser` TEXT NULL,
  `type` INT NULL,
  PRIMARY KEY (`importjobID`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE jdbcconnector (
  `jdbcconnectorID` BIGINT NOT NULL,
  `NAME` TEXT NULL,
  `DESCRIPTION` TEXT NULL,
  `TimeStamp` DATETIME NULL,
  `Active` TINYINT(1) NULL,
  `JDBCHost` TEXT NULL,
  `JDBCInstance` TEXT NULL,
  `JDBCPassword` TEXT NULL,
  `JDBCPort` INT NULL,
  `JDBCUSER` TEXT NULL,
  `Type` INT NULL,
  PRIMARY KEY (`jdbcconnectorID`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE job (
  `jobID` BIGINT NOT NULL,
  `name` TEXT NULL,
  `DESCRIPTION` TEXT NULL,
  `TimeStamp` DATETIME NULL,
  `ComputerID` BIGINT NULL,
  `Day` INT NULL,
  `DeviceID` BIGINT NULL,
  `DeviceLocationID` BIGINT NULL,
  `Hour` INT NULL,
  `ImportJobID` BIGINT NULL,
  `IsActive` TINYINT(1) NULL,
  `LastTime` DATETIME NULL,
  `Minute` INT NULL,
  `MonitoringID` BIGINT NULL,
  `Month` INT NULL,
  `NextTime` DATETIME NULL,
  `Period` INT NULL,
  `ReportID` BIGINT NULL,
  `TryCount` INT NULL,
  `type` INT NULL,
  `ValidFrom` DATETIME NULL,
  `ValidTill` DATETIME NULL,
  PRIMARY KEY (`jobID`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE joblog (
  `joblogID` BIGINT NOT NULL,
  `Name` TEXT NULL,
  `Description` TEXT NULL,
  `timeStamp` DATETIME NULL,
  `ConnectTime` BIGINT NULL,
  `DBUserID` BIGINT NULL,
  `JobID` BIGINT NULL,
  `Message` TEXT NULL,
  `transferredBytes` BIGINT NULL,
  `Type` INT NULL,
  PRIMARY KEY (`joblogID`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE jobobject (
  `jobobjectID` BIGINT NOT NULL,
  `NAME` TEXT NULL,
  `DESCRIPTION` TEXT NULL,
  `timeStamp` DATETIME NULL,
  `JobID` BIGINT NULL,
  PRIMARY KEY (`jobobjectID`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE jobrequest (
  `jobrequestID` BIGINT NOT NULL,
  `NAME` TEXT NULL,
  `DESCRIPTION` TEXT NULL,
  `TimeStamp` DATETIME NULL,
  `DBUserID` BIGINT NULL,
  `DeviceID` BIGINT NULL,
  `FromTime` DATETIME NULL,
  `status` INT NULL,
  `TillTime` DATETIME NULL,
  `type` INT NULL,
  PRIMARY KEY (`jobrequestID`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE jobrequestpara (
  `jobrequestparaID` BIGINT NOT NULL,
  `NAME` TEXT NULL,
  `DESCRIPTION` TEXT NULL,
  `TimeStamp` DATETIME NULL,
  `DBUserID` BIGINT NULL,
  `JobRequestID` BIGINT NULL,
  `Type` INT NULL,
  `ValueBoolean` TINYINT(1) NULL,
  `ValueDouble` DOUBLE NULL,
  `ValueInteger` INT NULL,
  `ValueLong` BIGINT NULL,
  `ValueString` TEXT NULL,
  `ValueTime` DATETIME NULL,
  PRIMARY KEY (`jobrequestparaID`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE lastdata (
  `lastdataID` BIGINT NOT NULL,
  `NAME` TEXT NULL,
  `DESCRIPTION` TEXT NULL,
  `TimeStamp` DATETIME NULL,
  `ChannelNr` INT NULL,
  `DeviceID` BIGINT NULL,
  `LastTime` DATETIME NULL,
  `period` INT NULL,
  `Status` INT NULL,
  `TimeBefore` DATETIME NULL,
  `Value` DOUBLE NULL,
  `ValueBefore` DOUBLE NULL,
  `ValueText` TEXT NULL,
  PRIMARY KEY (`lastdataID`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE lastoption (
  `lastoptionID` BIGINT NOT NULL,
  `Name` TEXT NULL,
  `DESCRIPTION` TEXT NULL,
  `TimeStamp` DATETIME NULL,
  `ClassName` TEXT NULL,
  `ComputerIP` TEXT NULL,
  `DBUserID` BIGINT NULL,
  `IntValue` INT NULL,
  `StringValue` TEXT NULL,
  PRIMARY KEY (`lastoptionID`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE maillog (
  `maillogID` BIGINT NOT NULL,
  `name` TEXT NULL,
  `DESCRIPTION` TEXT NULL,
  `TimeStamp` DATETIME NULL,
  `ErrorText` TEXT NULL,
  `FileList` TEXT NULL,
  `identifier` BIGINT NULL,
  `Message` TEXT NULL,
  `MonitoringID` BIGINT NULL,
  `ReportID` BIGINT NULL,
  `SendTime` DATETIME NULL,
  `Status` INT NULL,
  `Subject` TEXT NULL,
  `targetAddress` TEXT NULL,
  `TryCount` INT NULL,
  PRIMARY KEY (`maillogID`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE markfile (
  `markfileID` BIGINT NOT NULL,
  `NAME` TEXT NULL,
  `DESCRIPTION` TEXT NULL,
  `TimeStamp` DATETIME NULL,
  `DeviceID` BIGINT NULL,
  `Hash` BIGINT NULL,
  PRIMARY KEY (`markfileID`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE mbusdata (
  `mbusdataID` BIGINT NOT NULL,
  `Name` TEXT NULL,
  `Description` TEXT NULL,
  `TimeStamp` DATETIME NULL,
  `dataTime` DATETIME NULL,
  `DeviceID` BIGINT NULL,
  `dif` INT NULL,
  `dife` INT NULL,
  `factor` DOUBLE NULL,
  `MBusDeviceID` BIGINT NULL,
  `mBusType` INT NULL,
  `position` INT NULL,
  `Unit` TEXT NULL,
  `value` DOUBLE NULL,
  `vif` INT NULL,
  `vife` INT NULL,
  PRIMARY KEY (`mbusdataID`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE mbusdevice (
  `mbusdeviceID` BIGINT NOT NULL,
  `NAME` TEXT NULL,
  `DESCRIPTION` TEXT NULL,
  `TimeStamp` DATETIME NULL,
  `Address` TEXT NULL,
  `CounterNr` INT NULL,
  `CreationTime` DATETIME NULL,
  `DeviceID` BIGINT NULL,
  `Manufactor` TEXT NULL,
  `Position` INT NULL,
  `SerialNr` TEXT NULL,
  PRIMARY KEY (`mbusdeviceID`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE measurepos (
  `measurePosid` BIGINT NOT NULL,
  `Name` TEXT NULL,
  `Description` TEXT NULL,
  `TimeStamp` DATETIME NULL,
  `AddressID` BIGINT NULL,
  `CacheAfterDays` INT NULL,
  `CacheFrom` DATETIME NULL,
  `CacheState` INT NULL,
  `CacheTill` DATETIME NULL,
  `CheckValue` TINYINT(1) NULL,
  `Color` TEXT NULL,
  `CurveID` BIGINT NULL,
  `DifDay` INT NULL,
  `DifHour` INT NULL,
  `DifMinute` INT NULL,
  `DifMonth` INT NULL,
  `DifWeek` INT NULL,
  `DifYear` INT NULL,
  `FactorBilling` DOUBLE NULL,
  `FactorGroupID` BIGINT NULL,
  `IsIn` TINYINT(1) NULL,
  `IsInBilling` TINYINT(1) NULL,
  `IsMeterCount` TINYINT(1) NULL,
  `IsWorkingPeriod` TINYINT(1) NULL,
  `MaxValue` DOUBLE NULL,
  `MeasureTypeID` BIGINT NULL,
  `MediumID` BIGINT NULL,
  `MeterName` TEXT NULL,
  `MinValue` DOUBLE NULL,
  `NetID` BIGINT NULL,
  `OBISName` TEXT NULL,
  `OnlyTillValid` TINYINT(1) NULL,
  `Period` INT NULL,
  `SetInvalidValueZero` TINYINT(1) NULL,
  `ShortName` TEXT NULL,
  `StorageMax` DOUBLE NULL,
  `StructureID` BIGINT NULL,
  `TempNameInReport` TEXT NULL,
  `Type` INT NULL,
  `UseTimeRange` TINYINT(1) NULL,
  `dbuserid` BIGINT NULL,
  PRIMARY KEY (`measurePosid`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE measuretype (
  `MeasureTypeID` BIGINT NOT NULL,
  `Name` TEXT NULL,
  `Description` TEXT NULL,
  `TimeStamp` DATETIME NULL,
  `Type` INT NULL,
  PRIMARY KEY (`MeasureTypeID`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE medium (
  `mediumID` BIGINT NOT NULL,
  `Name` TEXT NULL,
  `Description` TEXT NULL,
  `TimeStamp` DATETIME NULL,
  `CanSum` TINYINT(1) NULL,
  `Color1` TEXT NULL,
  `Color2` TEXT NULL,
  `Color3` TEXT NULL,
  `PowerUnit` TEXT NULL,
  `Type` INT NULL,
  `Unit` TEXT NULL,
  PRIMARY KEY (`mediumID`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE meter (
  `meterID` BIGINT NOT NULL,
  `NAME` TEXT NULL,
  `DESCRIPTION` TEXT NULL,
  `TimeStamp` DATETIME NULL,
  `city` TEXT NULL,
  `customerNr` TEXT NULL,
  `DBUserID` BIGINT NULL,
  `DeviceID` BIGINT NULL,
  `Firma` TEXT NULL,
  `firstName` TEXT NULL,
  `ImportName` TEXT NULL,
  `ImportRoot` TEXT NULL,
  `impulseFactor` DOUBLE NULL,
  `lastName` TEXT NULL,
  `Latitude` DOUBLE NULL,
  `Longitude` DOUBLE NULL,
  `MediumID` BIGINT NULL,
  `meterNumber` TEXT NULL,
  `MeterTypeID` BIGINT NULL,
  `Obis` TEXT NULL,
  `ObjectNo` TEXT NULL,
  `OverFlow` DOUBLE NULL,
  `Position` INT NULL,
  `postalCode` TEXT NULL,
  `state` TEXT NULL,
  `street` TEXT NULL,
  `validFrom` DATETIME NULL,
  PRIMARY KEY (`meterID`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE metercontractrel (
  `metercontractrelID` BIGINT NOT NULL,
  `NAME` TEXT NULL,
  `DESCRIPTION` TEXT NULL,
  `TimeStamp` DATETIME NULL,
  `ContractID` BIGINT NULL,
  `MeterID` BIGINT NULL,
  `ValidFrom` DATETIME NULL,
  `ValidTill` DATETIME NULL,
  PRIMARY KEY (`metercontractrelID`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE meterdata (
  `MeterDataID` BIGINT NOT NULL,
  `timeStamp` DATETIME NULL,
  `MeterCount` DOUBLE NULL,
  `MeterID` BIGINT NULL,
  `Type` INT NULL,
  `Value` DOUBLE NULL,
  PRIMARY KEY (`MeterDataID`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE metertype (
  `metertypeID` BIGINT NOT NULL,
  `NAME` TEXT NULL,
  `DESCRIPTION` TEXT NULL,
  `TimeStamp` DATETIME NULL,
  `ImportName` TEXT NULL,
  `PastDigits` INT NULL,
  `PreDigits` INT NULL,
  `Type` INT NULL,
  PRIMARY KEY (`metertypeID`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE monitoring (
  `MonitoringID` BIGINT NOT NULL,
  `Name` TEXT NULL,
  `Description` TEXT NULL,
  `TimeStamp` DATETIME NULL,
  `FileName` TEXT NULL,
  `FirstEMail` TEXT NULL,
  `MailSubject` TEXT NULL,
  `MailSubjectError` TEXT NULL,
  `MailTemplate` TEXT NULL,
  `Para` TEXT NULL,
  `RetryTime` INT NULL,
  `SecEMail` TEXT NULL,
  `SourceJobID` BIGINT NULL,
  `TextError` TEXT NULL,
  `TextOK` TEXT NULL,
  `Type` INT NULL,
  `UseTimeRange` TINYINT(1) NULL,
  `DBUserID` BIGINT NULL,
  PRIMARY KEY (`MonitoringID`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE monitoringevent (
  `monitoringeventID` BIGINT NOT NULL,
  `NAME` TEXT NULL,
  `DESCRIPTION` TEXT NULL,
  `TimeStamp` DATETIME NULL,
  `ChannelID` BIGINT NULL,
  `DeviceID` BIGINT NULL,
  `EventTime` DATETIME NULL,
  `Leaf` TEXT NULL,
  `MeasurePosID` BIGINT NULL,
  `MonitoringID` BIGINT NULL,
  `MonitoringObjectID` BIGINT NULL,
  `Node` TEXT NULL,
  `NodeGroup` TEXT NULL,
  `Status` INT NULL,
  `StructureDataSourceID` BIGINT NULL,
  `StructureFunctionID` BIGINT NULL,
  `StructureID` BIGINT NULL,
  `type` INT NULL,
  `Value` DOUBLE NULL,
  PRIMARY KEY (`monitoringeventID`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE monitoringlp (
  `monitoringlpID` BIGINT NOT NULL,
  `TimeStamp` DATETIME NULL,
  `MonitoringID` BIGINT NULL,
  `MonitoringObjectID` BIGINT NULL,
  `Type` INT NULL,
  `Value` DOUBLE NULL,
  PRIMARY KEY (`monitoringlpID`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE monitoringobject (
  `monitoringobjectID` BIGINT NOT NULL,
  `NAME` TEXT NULL,
  `DESCRIPTION` TEXT NULL,
  `TimeStamp` DATETIME NULL,
  `LastCheck` DATETIME NULL,
  `MonitoringID` BIGINT NULL,
  `nameInTemplate` TEXT NULL,
  `ObjectID` BIGINT NULL,
  `ObjectTypeID` INT NULL,
  `SortNo` INT NULL,
  `Value` DOUBLE NULL,
  PRIMARY KEY (`monitoringobjectID`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE monthvalue (
  `monthvalueID` BIGINT NOT NULL,
  `timestamp` DATETIME NULL,
  `ChannelID` BIGINT NULL,
  `MeasurePosID` BIGINT NULL,
  `Value` DOUBLE NULL,
  `ValueAvg` DOUBLE NULL,
  `ValueMax` DOUBLE NULL,
  `ValueMin` DOUBLE NULL,
  PRIMARY KEY (`monthvalueID`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE mpcache (
  `mpcacheID` BIGINT NOT NULL,
  `TimeStamp` DATETIME NULL,
  `MeasurePosID` BIGINT NULL,
  `Value` DOUBLE NULL,
  PRIMARY KEY (`mpcacheID`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE mpcachelog (
  `mpcachelogID` BIGINT NOT NULL,
  `NAME` TEXT NULL,
  `DESCRIPTION` TEXT NULL,
  `timestamp` DATETIME NULL,
  `MeasurePosID` BIGINT NULL,
  PRIMARY KEY (`mpcachelogID`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE mpcontractrel (
  `mpcontractrelID` BIGINT NOT NULL,
  `NAME` TEXT NULL,
  `DESCRIPTION` TEXT NULL,
  `TimeStamp` DATETIME NULL,
  `ContractID` BIGINT NULL,
  `MeasurePosID` BIGINT NULL,
  `ValidFrom` DATETIME NULL,
  `ValidTill` DATETIME NULL,
  PRIMARY KEY (`mpcontractrelID`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE mpdatasource (
  `mpdatasourceID` BIGINT NOT NULL,
  `NAME` TEXT NULL,
  `DESCRIPTION` TEXT NULL,
  `TimeStamp` DATETIME NULL,
  `ChannelID` BIGINT NULL,
  `FixValue` DOUBLE NULL,
  `Formula` TEXT NULL,
  `IsIn` TINYINT(1) NULL,
  `MeasurePosID` BIGINT NULL,
  `MeterID` BIGINT NULL,
  `SourceMeasurePosID` BIGINT NULL,
  `Type` INT NULL,
  `ValidFrom` DATETIME NULL,
  `ValidTill` DATETIME NULL,
  PRIMARY KEY (`mpdatasourceID`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE mpfactor (
  `mpfactorID` BIGINT NOT NULL,
  `Name` TEXT NULL,
  `Description` TEXT NULL,
  `TimeStamp` DATETIME NULL,
  `MeasurePosID` BIGINT NULL,
  `ValidFrom` DATETIME NULL,
  `Value` DOUBLE NULL,
  PRIMARY KEY (`mpfactorID`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE mpformula (
  `mpformulaID` BIGINT NOT NULL,
  `Name` TEXT NULL,
  `ChannelID` BIGINT NULL,
  `MeasurePosID` BIGINT NULL,
  `MPDataSourceID` BIGINT NULL,
  `structureRatioRelID` BIGINT NULL,
  `StructureTempSourceID` BIGINT NULL,
  `type` INT NULL,
  PRIMARY KEY (`mpformulaID`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE mpsourcedata (
  `mpsourcedataID` BIGINT NOT NULL,
  `TimeStamp` DATETIME NULL,
  `MeterCount` DOUBLE NULL,
  `MPDataSourceID` BIGINT NULL,
  `Type` INT NULL,
  `Value` DOUBLE NULL,
  PRIMARY KEY (`mpsourcedataID`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE mptimerange (
  `mptimerangeID` BIGINT NOT NULL,
  `NAME` TEXT NULL,
  `DESCRIPTION` TEXT NULL,
  `TimeStamp` DATETIME NULL,
  `DayType` INT NULL,
  `FromHour` INT NULL,
  `FromMinute` INT NULL,
  `IsActive` TINYINT(1) NULL,
  `MeasurePosID` BIGINT NULL,
  `TillHour` INT NULL,
  `TillMinute` INT NULL,
  PRIMARY KEY (`mptimerangeID`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE mqttclient (
  `mqttclientID` BIGINT NOT NULL,
  `NAME` TEXT NULL,
  `DESCRIPTION` TEXT NULL,
  `TimeStamp` DATETIME NULL,
  `MailActive` TINYINT(1) NULL,
  `MailServer` TEXT NULL,
  `MQTTUser` TEXT NULL,
  `Password` TEXT NULL,
  `Port` INT NULL,
  `Type` INT NULL,
  PRIMARY KEY (`mqttclientID`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE mqttdata (
  `mqttdataID` BIGINT NOT NULL,
  `name` TEXT NULL,
  `TimeStamp` DATETIME NULL,
  `DeviceID` BIGINT NULL,
  `JSONData` TEXT NULL,
  `MessageID` BIGINT NULL,
  `MQTTClientID` BIGINT NULL,
  `Topic` TEXT NULL,
  PRIMARY KEY (`mqttdataID`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE mqtttopic (
  `mqtttopicID` BIGINT NOT NULL,
  `Name` TEXT NULL,
  `Description` TEXT NULL,
  `TimeStamp` DATETIME NULL,
  `MQTTClientID` BIGINT NULL,
  PRIMARY KEY (`mqtttopicID`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE nameright (
  `namerightID` BIGINT NOT NULL,
  `name` TEXT NULL,
  `DESCRIPTION` TEXT NULL,
  `TimeStamp` DATETIME NULL,
  `DBGroupID` BIGINT NULL,
  `DBUserID` BIGINT NULL,
  `Type` INT NULL,
  `uniqueID` INT NULL,
  PRIMARY KEY (`namerightID`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE net (
  `NetID` BIGINT NOT NULL,
  `Name` TEXT NULL,
  `Description` TEXT NULL,
  `TimeStamp` DATETIME NULL,
  `MediumID` BIGINT NULL,
  `ParentID` BIGINT NULL,
  `DBUserID` BIGINT NULL,
  PRIMARY KEY (`NetID`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE objectinfo (
  `objectinfoID` BIGINT NOT NULL,
  `Name` TEXT NULL,
  `Description` TEXT NULL,
  `Timestamp` DATETIME NULL,
  `ChannelID` BIGINT NULL,
  `ClearingPointID` BIGINT NULL,
  `ContractID` BIGINT NULL,
  `DBUserID` BIGINT NULL,
  `DeviceID` BIGINT NULL,
  `MeasurePosID` BIGINT NULL,
  `MeterID` BIGINT NULL,
  `MonitoringID` BIGINT NULL,
  `NetID` BIGINT NULL,
  `ReportID` BIGINT NULL,
  `StructureDataSourceID` BIGINT NULL,
  `StructureID` BIGINT NULL,
  PRIMARY KEY (`objectinfoID`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE onlinegroup (
  `onlinegroupID` BIGINT NOT NULL,
  `NAME` TEXT NULL,
  `DESCRIPTION` TEXT NULL,
  `TimeStamp` DATETIME NULL,
  `PictureID` BIGINT NULL,
  `Property` TEXT NULL,
  `Type` INT NULL,
  `WindowHeight` INT NULL,
  `WindowWidth` INT NULL,
  `WindowX` INT NULL,
  `WindowY` INT NULL,
  PRIMARY KEY (`onlinegroupID`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE onlinesource (
  `OnlineSourceID` BIGINT NOT NULL,
  `Name` TEXT NULL,
  `Description` TEXT NULL,
  `TimeStamp` DATETIME NULL,
  `ChannelID` BIGINT NULL,
  `DBObjectID` BIGINT NULL,
  `Factor` DOUBLE NULL,
  `Height` INT NULL,
  `MaxValue` DOUBLE NULL,
  `MeasurePosID` BIGINT NULL,
  `MinValue` DOUBLE NULL,
  `OnlineGroupID` BIGINT NULL,
  `PosX` INT NULL,
  `PosY` INT NULL,
  `RangeMax` DOUBLE NULL,
  `RangeMin` DOUBLE NULL,
  `ShowPower` INT NULL,
  `StructureDataSourceID` BIGINT NULL,
  `TimeBase` INT NULL,
  `Unit` TEXT NULL,
  `Width` INT NULL,
  PRIMARY KEY (`OnlineSourceID`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE opcvariable (
  `opcvariableID` BIGINT NOT NULL,
  `name` TEXT NULL,
  `DESCRIPTION` TEXT NULL,
  `TimeStamp` DATETIME NULL,
  `DeviceID` BIGINT NULL,
  `DeviceLocationID` BIGINT NULL,
  `EventTime` DATETIME NULL,
  `ParentID` BIGINT NULL,
  `State` INT NULL,
  `Type` INT NULL,
  `value` TEXT NULL,
  PRIMARY KEY (`opcvariableID`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE paraeinbau (
  `paraeinbauID` BIGINT NOT NULL,
  `Name` TEXT NULL,
  `Description` TEXT NULL,
  `TimeStamp` DATETIME NULL,
  `aes_Schluessel` TEXT NULL,
  `freierZugangZumRaum` TEXT NULL,
  `messpunkttyp` TEXT NULL,
  `ort` TEXT NULL,
  `zugang` TEXT NULL,
  PRIMARY KEY (`paraeinbauID`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE paragateway (
  `paragatewayID` BIGINT NOT NULL,
  `Name` TEXT NULL,
  `Description` TEXT NULL,
  `TimeStamp` DATETIME NULL,
  `adresse` TEXT NULL,
  `einbaudatum` DATETIME NULL,
  `etage` TEXT NULL,
  `firmware` TEXT NULL,
  `gueltigkeitsdatumBis` DATETIME NULL,
  `gueltigkeitsdatumVon` DATETIME NULL,
  `hersteller` TEXT NULL,
  `lage` TEXT NULL,
  `modul` TEXT NULL,
  `serienNr` TEXT NULL,
  `typ` TEXT NULL,
  PRIMARY KEY (`paragatewayID`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE pararechenwerk (
  `pararechenwerkID` BIGINT NOT NULL,
  `Name` TEXT NULL,
  `Description` TEXT NULL,
  `TimeStamp` DATETIME NULL,
  `einheit` TEXT NULL,
  `fuehlertyp` TEXT NULL,
  `funkadresse` TEXT NULL,
  `gateway` TEXT NULL,
  `hersteller` TEXT NULL,
  `impuls` TEXT NULL,
  `splittgeraet` TEXT NULL,
  `vorkommastellen` INT NULL,
  PRIMARY KEY (`pararechenwerkID`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE paratemperaturfuehler (
  `paratemperaturfuehlerID` BIGINT NOT NULL,
  `Name` TEXT NULL,
  `Description` TEXT NULL,
  `TimeStamp` DATETIME NULL,
  `anschluss` TEXT NULL,
  `einbau` TEXT NULL,
  `fuehlerdurchmesser` TEXT NULL,
  `fuehlereinbaulaenge` TEXT NULL,
  `kabellaenge` DOUBLE NULL,
  `tauchhuelsenlaenge` TEXT NULL,
  PRIMARY KEY (`paratemperaturfuehlerID`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE paravolumenmessteil (
  `paravolumenmessteilID` BIGINT NOT NULL,
  `Name` TEXT NULL,
  `Description` TEXT NULL,
  `TimeStamp` DATETIME NULL,
  `anschlussart` TEXT NULL,
  `anschlussgroessee` TEXT NULL,
  `anschlussgroesseVerschraubung` TEXT NULL,
  `baulaenge` TEXT NULL,
  `druckstufen` TEXT NULL,
  `einbau` TEXT NULL,
  `messprinzip` TEXT NULL,
  `nennweite` TEXT NULL,
  `position` TEXT NULL,
  `qp` DOUBLE NULL,
  PRIMARY KEY (`paravolumenmessteilID`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE parazaehler (
  `parazaehlerID` BIGINT NOT NULL,
  `Name` TEXT NULL,
  `Description` TEXT NULL,
  `TimeStamp` DATETIME NULL,
  `anschlussart` TEXT NULL,
  `beglaubigungsjahr` DOUBLE NULL,
  `durchschnittstemperatur` TEXT NULL,
  `firmwareNr` TEXT NULL,
  `fuehlertyp` TEXT NULL,
  `groessterDurchfluss` TEXT NULL,
  `hersteller` TEXT NULL,
  `inbetriebAb` DATETIME NULL,
  `kleinsterDurchfluss` TEXT NULL,
  `modul` TEXT NULL,
  `serialNr` TEXT NULL,
  `temperaturbereichFuehler` TEXT NULL,
  `temperaturfifferenzbereich` TEXT NULL,
  `typ` TEXT NULL,
  PRIMARY KEY (`parazaehlerID`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE picture (
  `pictureID` BIGINT NOT NULL,
  `name` TEXT NULL,
  `DESCRIPTION` TEXT NULL,
  `TimeStamp` DATETIME NULL,
  `data` LONGBLOB NULL,
  `DBGroupID` BIGINT NULL,
  `DeviceID` BIGINT NULL,
  `Height` INT NULL,
  `PosX` INT NULL,
  `PosY` INT NULL,
  `ReportID` BIGINT NULL,
  `UserViewID` BIGINT NULL,
  `Width` INT NULL,
  PRIMARY KEY (`pictureID`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE price (
  `PriceID` BIGINT NOT NULL,
  `Name` TEXT NULL,
  `Description` TEXT NULL,
  `TimeStamp` DATETIME NULL,
  `ContractID` BIGINT NULL,
  `Type` INT NULL,
  `ValidFrom` DATETIME NULL,
  `Value` DOUBLE NULL,
  PRIMARY KEY (`PriceID`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE qrcode (
  `qrcodeID` BIGINT NOT NULL,
  `NAME` TEXT NULL,
  `DESCRIPTION` TEXT NULL,
  `TimeStamp` DATETIME NULL,
  `city` TEXT NULL,
  `customerNr` TEXT NULL,
  `Firma` TEXT NULL,
  `firstName` TEXT NULL,
  `lastName` TEXT NULL,
  `LastTime` DATETIME NULL,
  `Latitude` DOUBLE NULL,
  `Longitude` DOUBLE NULL,
  `ObjectNo` TEXT NULL,
  `postalCode` TEXT NULL,
  `state` TEXT NULL,
  `street` TEXT NULL,
  `Type` INT NULL,
  `Value` DOUBLE NULL,
  `ValueText` TEXT NULL,
  PRIMARY KEY (`qrcodeID`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE qrdata (
  `qrdataID` BIGINT NOT NULL,
  `TimeStamp` DATETIME NULL,
  `QRCodeID` BIGINT NULL,
  `Value` DOUBLE NULL,
  `ValueText` TEXT NULL,
  PRIMARY KEY (`qrdataID`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE ratio (
  `ratioID` BIGINT NOT NULL,
  `NAME` TEXT NULL,
  `DESCRIPTION` TEXT NULL,
  `TimeStamp` DATETIME NULL,
  `DBUserID` BIGINT NULL,
  `parentID` BIGINT NULL,
  `type` INT NULL,
  `Unit` TEXT NULL,
  PRIMARY KEY (`ratioID`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE report (
  `reportID` BIGINT NOT NULL,
  `name` TEXT NULL,
  `DESCRIPTION` TEXT NULL,
  `TimeStamp` DATETIME NULL,
  `Data` LONGBLOB NULL,
  `Days` INT NULL,
  `DBUserID` BIGINT NULL,
  `Digits` INT NULL,
  `DirName` TEXT NULL,
  `FileType` INT NULL,
  `FirstEMail` TEXT NULL,
  `Footer` TEXT NULL,
  `FromTime` DATETIME NULL,
  `FTPPassword` TEXT NULL,
  `FTPServer` TEXT NULL,
  `FTPUser` TEXT NULL,
  `Header` TEXT NULL,
  `lastError` TEXT NULL,
  `LastTime` DATETIME NULL,
  `MailSubject` TEXT NULL,
  `MailText` TEXT NULL,
  `NameDateFormat` TEXT NULL,
  `NameDateType` INT NULL,
  `NameType` INT NULL,
  `OneFile` TINYINT(1) NULL,
  `Para` TEXT NULL,
  `Period` INT NULL,
  `PictureID` BIGINT NULL,
  `ReportGroupID` BIGINT NULL,
  `SecEMail` TEXT NULL,
  `SecPictureID` BIGINT NULL,
  `SubTitle` TEXT NULL,
  `TillTime` DATETIME NULL,
  `TimeType` INT NULL,
  `Title` TEXT NULL,
  `type` INT NULL,
  PRIMARY KEY (`reportID`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE reportgroup (
  `reportgroupID` BIGINT NOT NULL,
  `NAME` TEXT NULL,
  `DESCRIPTION` TEXT NULL,
  `TimeStamp` DATETIME NULL,
  `DBUserID` BIGINT NULL,
  `ParentID` BIGINT NULL,
  `ReportType` INT NULL,
  PRIMARY KEY (`reportgroupID`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE reportitem (
  `reportitemID` BIGINT NOT NULL,
  `NAME` TEXT NULL,
  `DESCRIPTION` TEXT NULL,
  `TimeStamp` DATETIME NULL,
  `ObjectID` BIGINT NULL,
  `ObjectTypeID` INT NULL,
  `ReportID` BIGINT NULL,
  `TimeType` INT NULL,
  `Type` INT NULL,
  PRIMARY KEY (`reportitemID`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE reportmedium (
  `reportmediumID` BIGINT NOT NULL,
  `NAME` TEXT NULL,
  `DESCRIPTION` TEXT NULL,
  `TimeStamp` DATETIME NULL,
  `Factor` DOUBLE NULL,
  `MediumID` BIGINT NULL,
  `PowerUnit` TEXT NULL,
  `ReportID` BIGINT NULL,
  `Unit` TEXT NULL,
  PRIMARY KEY (`reportmediumID`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE reportobject (
  `reportobjectID` BIGINT NOT NULL,
  `NAME` TEXT NULL,
  `DESCRIPTION` TEXT NULL,
  `TimeStamp` DATETIME NULL,
  `ObjectID` BIGINT NULL,
  `ObjectTypeID` INT NULL,
  `PercentValue` DOUBLE NULL,
  `ReportID` BIGINT NULL,
  `SortNo` INT NULL,
  `TargetFolder` TEXT NULL,
  PRIMARY KEY (`reportobjectID`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE sourcegroup (
  `sourcegroupID` BIGINT NOT NULL,
  `NAME` TEXT NULL,
  `DESCRIPTION` TEXT NULL,
  `TimeStamp` DATETIME NULL,
  `AddressID` BIGINT NULL,
  `DBUserID` BIGINT NULL,
  PRIMARY KEY (`sourcegroupID`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE sourceobject (
  `sourceobjectID` BIGINT NOT NULL,
  `NAME` TEXT NULL,
  `DESCRIPTION` TEXT NULL,
  `TimeStamp` DATETIME NULL,
  `AddressDataSourceID` BIGINT NULL,
  `SourceGroupID` BIGINT NULL,
  PRIMARY KEY (`sourceobjectID`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE structure (
  `structureID` BIGINT NOT NULL,
  `name` TEXT NULL,
  `DESCRIPTION` TEXT NULL,
  `TimeStamp` DATETIME NULL,
  `city` TEXT NULL,
  `DBUserID` BIGINT NULL,
  `EMail` TEXT NULL,
  `Fax` TEXT NULL,
  `Firma` TEXT NULL,
  `FirstName` TEXT NULL,
  `GradTagID` BIGINT NULL,
  `ImportName` TEXT NULL,
  `lastName` TEXT NULL,
  `ObjectNo` TEXT NULL,
  `parentID` BIGINT NULL,
  `period` INT NULL,
  `PictureID` BIGINT NULL,
  `PostalCode` TEXT NULL,
  `PosX` INT NULL,
  `PosY` INT NULL,
  `ReportFeed` TEXT NULL,
  `ReportHead` TEXT NULL,
  `ShowGradTag` TINYINT(1) NULL,
  `State` TEXT NULL,
  `Street` TEXT NULL,
  `SubPictureID` BIGINT NULL,
  `TelePhone` TEXT NULL,
  `type` INT NULL,
  `Visible` TINYINT(1) NULL,
  `VisualType` INT NULL,
  `WebURL` TEXT NULL,
  PRIMARY KEY (`structureID`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE structuredatasource (
  `structuredatasourceID` BIGINT NOT NULL,
  `name` TEXT NULL,
  `DESCRIPTION` TEXT NULL,
  `TimeStamp` DATETIME NULL,
  `BackgroundColor` TEXT NULL,
  `BalanceType` INT NULL,
  `BallColor` TEXT NULL,
  `ChannelID` BIGINT NULL,
  `Color` TEXT NULL,
  `CurveID` BIGINT NULL,
  `ExternID` BIGINT NULL,
  `FactorGroupID` BIGINT NULL,
  `ImportName` TEXT NULL,
  `LimesValue` DOUBLE NULL,
  `MeasurePosID` BIGINT NULL,
  `MediumId` BIGINT NULL,
  `MeterID` BIGINT NULL,
  `MonitorCurveID` BIGINT NULL,
  `PictureID` BIGINT NULL,
  `Position` INT NULL,
  `ReplaceValue` DOUBLE NULL,
  `ShowName` TINYINT(1) NULL,
  `SourceInstance` TEXT NULL,
  `SourcePassword` TEXT NULL,
  `SourceServer` TEXT NULL,
  `SourceUser` TEXT NULL,
  `structureid` BIGINT NULL,
  `StructureSourceGroupID` BIGINT NULL,
  `TextColor` TEXT NULL,
  `TextLength` INT NULL,
  `Transparent` TINYINT(1) NULL,
  `Type` INT NULL,
  `ValidFrom` DATETIME NULL,
  `ValidTill` DATETIME NULL,
  `ValueMax` DOUBLE NULL,
  `ValueMin` DOUBLE NULL,
  `ViewFactor` DOUBLE NULL,
  `ViewType` INT NULL,
  `ViewUnit` TEXT NULL,
  `Visible` TINYINT(1) NULL,
  `VisualType` INT NULL,
  PRIMARY KEY (`structuredatasourceID`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE structurefodocumentrel (
  `structurefodocumentrelID` BIGINT NOT NULL,
  `NAME` TEXT NULL,
  `DESCRIPTION` TEXT NULL,
  `TimeStamp` DATETIME NULL,
  `FODocumentID` BIGINT NULL,
  `StructureID` BIGINT NULL,
  PRIMARY KEY (`structurefodocumentrelID`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE structurefunction (
  `structurefunctionID` BIGINT NOT NULL,
  `NAME` TEXT NULL,
  `DESCRIPTION` TEXT NULL,
  `TimeStamp` DATETIME NULL,
  `DelayIn` INT NULL,
  `DelayOut` INT NULL,
  `FirstChannelID` BIGINT NULL,
  `FirstFunctionID` BIGINT NULL,
  `FirstSourceID` BIGINT NULL,
  `FirstType` INT NULL,
  `FirstValue` DOUBLE NULL,
  `Operation` INT NULL,
  `Register` INT NULL,
  `ResultValue` TINYINT(1) NULL,
  `SecChannelID` BIGINT NULL,
  `SecFunctionID` BIGINT NULL,
  `SecSourceID` BIGINT NULL,
  `SecType` INT NULL,
  `SecValue` DOUBLE NULL,
  `StructureID` BIGINT NULL,
  PRIMARY KEY (`structurefunctionID`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE structureratiorel (
  `structureratiorelID` BIGINT NOT NULL,
  `NAME` TEXT NULL,
  `DESCRIPTION` TEXT NULL,
  `TimeStamp` DATETIME NULL,
  `RatioID` BIGINT NULL,
  `StructureID` BIGINT NULL,
  PRIMARY KEY (`structureratiorelID`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE structureratiovalue (
  `structureratiovalueID` BIGINT NOT NULL,
  `NAME` TEXT NULL,
  `DESCRIPTION` TEXT NULL,
  `TimeStamp` DATETIME NULL,
  `StructureRatioRelID` BIGINT NULL,
  `ValidFrom` DATETIME NULL,
  `Value` DOUBLE NULL,
  PRIMARY KEY (`structureratiovalueID`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE structuresourcegroup (
  `structuresourcegroupID` BIGINT NOT NULL,
  `NAME` TEXT NULL,
  `DESCRIPTION` TEXT NULL,
  `TimeStamp` DATETIME NULL,
  `position` INT NULL,
  PRIMARY KEY (`structuresourcegroupID`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE structurevalue (
  `structurevalueID` BIGINT NOT NULL,
  `NAME` TEXT NULL,
  `DESCRIPTION` TEXT NULL,
  `TimeStamp` DATETIME NULL,
  `Hour` DOUBLE NULL,
  `HourBefore` DOUBLE NULL,
  `LastTime` DATETIME NULL,
  `LastValue` DOUBLE NULL,
  `Month` DOUBLE NULL,
  `MonthBefore` DOUBLE NULL,
  `StructureDataSourceID` BIGINT NULL,
  `Unit` TEXT NULL,
  PRIMARY KEY (`structurevalueID`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE sv9polldata (
  `sv9polldataID` BIGINT NOT NULL,
  `NAME` TEXT NULL,
  `DESCRIPTION` TEXT NULL,
  `TimeStamp` DATETIME NULL,
  `DeviceID` BIGINT NULL,
  `DeviceState` INT NULL,
  `Electricity` DOUBLE NULL,
  `errorInput` INT NULL,
  `i1` INT NULL,
  `i2` INT NULL,
  `L1` TINYINT(1) NULL,
  `L2` TINYINT(1) NULL,
  `L3` TINYINT(1) NULL,
  `phase1` DOUBLE NULL,
  `phase2` DOUBLE NULL,
  `phase3` DOUBLE NULL,
  `PowerOn` TINYINT(1) NULL,
  `r1` INT NULL,
  `r10` INT NULL,
  `r11` INT NULL,
  `r2` INT NULL,
  `r3` INT NULL,
  `r4` INT NULL,
  `r5` INT NULL,
  `r6` INT NULL,
  `r7` INT NULL,
  `r8` INT NULL,
  `r9` INT NULL,
  `temperature` DOUBLE NULL,
  PRIMARY KEY (`sv9polldataID`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE sv9state (
  `SV9StateID` BIGINT NOT NULL,
  `Name` TEXT NULL,
  `Description` TEXT NULL,
  `TimeStamp` DATETIME NULL,
  `DeviceID` BIGINT NULL,
  `R1` INT NULL,
  `R2` INT NULL,
  `R3` INT NULL,
  `R4` INT NULL,
  `R5` INT NULL,
  `R6` INT NULL,
  `R7` INT NULL,
  `R8` INT NULL,
  `R9` INT NULL,
  `R10` INT NULL,
  `R11` INT NULL,
  `Input1` INT NULL,
  `Input2` INT NULL,
  `PowerOn` INT NULL,
  `DBUserID` BIGINT NULL,
  PRIMARY KEY (`SV9StateID`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE syspara (
  `sysparaID` BIGINT NOT NULL,
  `Name` TEXT NULL,
  `DESCRIPTION` TEXT NULL,
  `TimeStamp` DATETIME NULL,
  `BooleanValue` TINYINT(1) NULL,
  `ClassName` TEXT NULL,
  `doubleValue` DOUBLE NULL,
  `IntValue` BIGINT NULL,
  `StringValue` TEXT NULL,
  PRIMARY KEY (`sysparaID`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE tariff (
  `TariffID` BIGINT NOT NULL,
  `Name` TEXT NULL,
  `Description` TEXT NULL,
  `TimeStamp` DATETIME NULL,
  `TariffGroupID` BIGINT NULL,
  `DBUserID` BIGINT NULL,
  PRIMARY KEY (`TariffID`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE tariffgroup (
  `TariffGroupID` BIGINT NOT NULL,
  `Name` TEXT NULL,
  `Description` TEXT NULL,
  `TimeStamp` DATETIME NULL,
  `ParentID` BIGINT NULL,
  `DBUserID` BIGINT NULL,
  PRIMARY KEY (`TariffGroupID`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE tarifftime (
  `TariffTimeID` BIGINT NOT NULL,
  `Name` TEXT NULL,
  `Description` TEXT NULL,
  `TimeStamp` DATETIME NULL,
  `DayType` INT NULL,
  `FromTime` DATETIME NULL,
  `TariffID` BIGINT NULL,
  `TillTime` DATETIME NULL,
  `Type` INT NULL,
  PRIMARY KEY (`TariffTimeID`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE template (
  `templateID` BIGINT NOT NULL,
  `NAME` TEXT NULL,
  `DESCRIPTION` TEXT NULL,
  `TimeStamp` DATETIME NULL,
  `type` INT NULL,
  PRIMARY KEY (`templateID`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE templatedata (
  `TemplateDataID` BIGINT NOT NULL,
  `Name` TEXT NULL,
  `Description` TEXT NULL,
  `TimeStamp` DATETIME NULL,
  `DoubleValue` DOUBLE NULL,
  `FreeUnit` TEXT NULL,
  `MeasureTypeID` BIGINT NULL,
  `MediumID` BIGINT NULL,
  `Position` INT NULL,
  `TemplateID` BIGINT NULL,
  PRIMARY KEY (`TemplateDataID`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE timerange (
  `timerangeID` BIGINT NOT NULL,
  `NAME` TEXT NULL,
  `DESCRIPTION` TEXT NULL,
  `TimeStamp` DATETIME NULL,
  `DayType` INT NULL,
  `FromHour` INT NULL,
  `FromMinute` INT NULL,
  `IsActive` TINYINT(1) NULL,
  `MonitoringID` BIGINT NULL,
  `TillHour` INT NULL,
  `TillMinute` INT NULL,
  PRIMARY KEY (`timerangeID`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE twincatlog (
  `twincatlogID` BIGINT NOT NULL,
  `timestamp` DATETIME NULL,
  `ChannelID` INT NULL,
  `ChannelName` TEXT NULL,
  `DeviceID` INT NULL,
  `DeviceName` TEXT NULL,
  `status` INT NULL,
  `TerminalID` INT NULL,
  `TerminalName` TEXT NULL,
  `Value` DOUBLE NULL,
  `ValueID` INT NULL,
  PRIMARY KEY (`twincatlogID`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE userobject (
  `userobjectID` BIGINT NOT NULL,
  `NAME` TEXT NULL,
  `DESCRIPTION` TEXT NULL,
  `TimeStamp` DATETIME NULL,
  `ColorHex` TEXT NULL,
  `ObjectID` BIGINT NULL,
  `ObjectTypeID` INT NULL,
  `SortNo` INT NULL,
  `UpdateTime` DATETIME NULL,
  `UserViewID` BIGINT NULL,
  `Value` DOUBLE NULL,
  PRIMARY KEY (`userobjectID`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE userview (
  `userviewID` BIGINT NOT NULL,
  `name` TEXT NULL,
  `DESCRIPTION` TEXT NULL,
  `TimeStamp` DATETIME NULL,
  `DBUserLocationID` BIGINT NULL,
  `IsActive` TINYINT(1) NULL,
  `Para` TEXT NULL,
  `Period` INT NULL,
  `PictureID` BIGINT NULL,
  `SubTitle` TEXT NULL,
  `TimeType` INT NULL,
  `Title` TEXT NULL,
  `type` INT NULL,
  PRIMARY KEY (`userviewID`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE visualelement (
  `visualelementID` BIGINT NOT NULL,
  `NAME` TEXT NULL,
  `DESCRIPTION` TEXT NULL,
  `TimeStamp` DATETIME NULL,
  `BGColor` INT NULL,
  `data` LONGBLOB NULL,
  `Height` INT NULL,
  `PosX` INT NULL,
  `PosY` INT NULL,
  `StructureID` BIGINT NULL,
  `TextColor` INT NULL,
  `TextValue` TEXT NULL,
  `Type` INT NULL,
  `Width` INT NULL,
  PRIMARY KEY (`visualelementID`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE viterratime (
  `TimeStamp` DATETIME NULL,
  `Status` INT NULL
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE websession (
  `websessionID` BIGINT NOT NULL,
  `NAME` TEXT NULL,
  `DESCRIPTION` TEXT NULL,
  `TimeStamp` DATETIME NULL,
  `DBUserID` BIGINT NULL,
  `LastTime` DATETIME NULL,
  `RemoteIP` TEXT NULL,
  PRIMARY KEY (`websessionID`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE wmzdaten (
  `wmzdatenID` BIGINT NOT NULL,
  `name` TEXT NULL,
  `DESCRIPTION` TEXT NULL,
  `TimeStamp` DATETIME NULL,
  `datumwmz` DATETIME NULL,
  `DeviceID` BIGINT NULL,
  `DURCHFLUSSMAX` DOUBLE NULL,
  `DURCHFLUSSMIN` DOUBLE NULL,
  `HERSTELLERKENNUNG` TEXT NULL,
  `ip` TEXT NULL,
  `MBusDeviceID` BIGINT NULL,
  `MONATSENDDATUM` DATETIME NULL,
  `MONATSENDWERT` DOUBLE NULL,
  `primaerAdresse` INT NULL,
  `rechenwerksNummer` TEXT NULL,
  `STICHTAGSDATUM` DATETIME NULL,
  `STICHTAGSWERT` DOUBLE NULL,
  `Type` INT NULL,
  `ZAEHLERID` TEXT NULL,
  `ZAEHLERSTAND` DOUBLE NULL,
  PRIMARY KEY (`wmzdatenID`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE wohnung (
  `WohnungID` BIGINT NOT NULL,
  `Name` TEXT NULL,
  `Description` TEXT NULL,
  `TimeStamp` DATETIME NULL,
  `Kaltwasser1` BIGINT NULL,
  `Kaltwasser2` BIGINT NULL,
  `Strom1` BIGINT NULL,
  `Strom2` BIGINT NULL,
  `UeberwachungsZeitraum` INT NULL,
  `MindestVerbrauch` DOUBLE NULL,
  `WasserstandPruefungAktiv` TINYINT(1) NULL,
  PRIMARY KEY (`WohnungID`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE wohnungopc (
  `wohnungopcID` BIGINT NOT NULL,
  `NAME` TEXT NULL,
  `DESCRIPTION` TEXT NULL,
  `TimeStamp` DATETIME NULL,
  `channelno` INT NULL,
  `OPCPath` TEXT NULL,
  `OPCTimestamp` DATETIME NULL,
  `Value` DOUBLE NULL,
  `WohnungID` BIGINT NULL,
  PRIMARY KEY (`wohnungopcID`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

